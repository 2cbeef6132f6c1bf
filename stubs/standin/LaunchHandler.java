/*
 * Stand-in for the runtime's launch server (RuntimeAPI): GET launch/intent?sn=SN answers what to
 * open for that dongle from the data file launch.tsv in the server's data folder, one line per SN:
 * sn, openType and parameterValue, tab-separated. An SN without a line gets {"data":null}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class LaunchHandler implements HttpHandler {
    private final File dataFile;

    LaunchHandler(File dataDir) {
        this.dataFile = new File(dataDir, "launch.tsv");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String sn = query == null || !query.startsWith("sn=") ? "" : URLDecoder.decode(query.substring(3), "UTF-8");
        String data = "null";
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t", 3);
            if (fields.length == 3 && fields[0].equals(sn)) {
                data = "{\"openType\":" + quote(fields[1]) + ",\"parameterValue\":" + quote(fields[2]) + "}";
                break;
            }
        }
        StandInServer.send(exchange, 200, "{\"data\":" + data + "}");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
