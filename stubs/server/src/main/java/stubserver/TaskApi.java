// Part of the API server stand-in: tasks: the Hall and Home lists, search, a task's detail, taking it and submitting its steps, uploads.
package stubserver;

final class TaskApi {

    private TaskApi() {
    }

    static void register(ApiServer server) {
    }
}
