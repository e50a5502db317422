// Stand-in for the outside web service: application configuration, single configuration values and
// the app-version check.
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.StandInData.str;

final class AppEndpoints {

    private final StandInData data;

    AppEndpoints(StandInData data) {
        this.data = data;
    }

    void register(Map<String, Endpoint> endpoints) {
        endpoints.put("app/configuration", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                // Every value is a string: SplashScreen stores them in preferences as strings.
                return Reply.ok().put("configuration", data.root.getAsJsonObject("configuration").deepCopy());
            }
        });
        endpoints.put("app/config", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                String key = str(request, "key");
                String value = str(data.root.getAsJsonObject("configValues"), key);
                if (value == null) {
                    return Reply.error("01", "Configuração desconhecida: " + key);
                }
                return Reply.ok().put("value", value);
            }
        });
        endpoints.put("app/version", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                String version = str(request, "version");
                if (version == null) {
                    return Reply.error("01", "Versão não informada");
                }
                return Reply.ok().put("versionSupport",
                        compareVersions(version, str(data.root, "minimumVersion")) >= 0);
            }
        });
    }

    /** Compares dotted versions by their numeric parts ("1.10" is above "1.9"; "-SNAPSHOT" and the like are ignored). */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
