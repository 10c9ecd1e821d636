// Part of the API server stand-in: publishing tasks, promoting and managing them, reviewing their submissions.
package stubserver;

final class PublishApi {

    private PublishApi() {
    }

    static void register(ApiServer server) {
    }
}
