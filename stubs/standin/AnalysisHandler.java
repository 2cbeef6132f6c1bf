/*
 * Stand-in for the analytics collection server (com.data.analysis), a handler of StandInServer
 * under /analysis/. Each request is a JSON body with the appkey. POST .../config answers
 * {"code":200,"data":<report configuration>} from analysis/<appkey>.json in the data folder.
 * POST .../report keeps the body (appkey and a "data" array of records) as one line of
 * analysis/received.jsonl and answers {"code":200}. An appkey without a configuration file gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AnalysisHandler implements HttpHandler {
    private static final Pattern APPKEY = Pattern.compile("\"appkey\"\\s*:\\s*\"([^\"/\\\\]*)\"");
    private final File folder;

    AnalysisHandler(File dataDir) {
        folder = new File(dataDir, "analysis");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = StandInServer.readBody(exchange);
        Matcher appkey = APPKEY.matcher(body);
        File config = new File(folder, (appkey.find() ? appkey.group(1) : "") + ".json");
        String path = exchange.getRequestURI().getPath();
        if (!config.isFile()) {
            StandInServer.send(exchange, 404, "{\"code\":404}");
        } else if (path.endsWith("/config")) {
            String data = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
            StandInServer.send(exchange, 200, "{\"code\":200,\"data\":" + data + "}");
        } else if (path.endsWith("/report")) {
            Files.write(new File(folder, "received.jsonl").toPath(), (body + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            StandInServer.send(exchange, 200, "{\"code\":200}");
        } else {
            StandInServer.send(exchange, 404, "{\"code\":404}");
        }
    }
}
