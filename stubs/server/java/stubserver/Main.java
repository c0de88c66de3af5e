// Stand-in platform server (stubs/server): not part of the app. Command-line start: stubserver.Main [seedDir [workDir]], then admin lines on stdin.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
    public static void main(String[] args) throws Exception {
        File seed = new File(args.length > 0 ? args[0] : "stubs/server/data");
        File work = new File(args.length > 1 ? args[1] : "stubs/server/work");
        StubServer s = StubServer.start(seed, work, 0, 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.admin("help"));
        System.out.println("type an admin command (or quit); the same commands answer at http://127.0.0.1:" + s.httpPort + "/admin/<cmd>/<args>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equals("quit")) break;
            if (!line.trim().isEmpty()) System.out.println(s.admin(line));
        }
        if (line == null) Thread.currentThread().join(); // stdin closed (run in background): keep serving until killed
        System.exit(0);
    }
}
