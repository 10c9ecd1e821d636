// Part of the API server stand-in: app-trial tasks (the net2 paths under /api/jobTry).
package stubserver;

final class JobTryApi {

    private JobTryApi() {
    }

    static void register(ApiServer server) {
    }
}
