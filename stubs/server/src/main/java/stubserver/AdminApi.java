// Part of the API server stand-in: the admin's paths, answered for the admin user alone.
package stubserver;

final class AdminApi {

    private AdminApi() {
    }

    static void register(ApiServer server) {
    }
}
