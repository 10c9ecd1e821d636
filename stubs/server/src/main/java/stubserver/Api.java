// Part of the API server stand-in: the list of API areas whose paths it serves, one file each.
package stubserver;

final class Api {

    private Api() {
    }

    static void registerAll(ApiServer server) {
        AppApi.register(server);
        UserApi.register(server);
        TaskApi.register(server);
        PublishApi.register(server);
        MoneyApi.register(server);
        SocialApi.register(server);
        AdminApi.register(server);
        JobTryApi.register(server);
    }
}
