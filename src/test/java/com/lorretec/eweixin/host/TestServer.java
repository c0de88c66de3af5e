package com.lorretec.eweixin.host;

import com.lorretec.common.config.TestConfig;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import stubserver.StubServer;

/** Starts the stand-in server on free loopback ports with a fresh work folder, and points the app's config at it. */
public final class TestServer {
    private TestServer() { }

    public static StubServer start() {
        try {
            int routerPort = freePort(), httpPort = freePort();
            File work = Files.createTempDirectory("stubserver").toFile();
            StubServer s = StubServer.start(new File("stubs/server/data"), work, routerPort, httpPort);
            TestConfig.set("Engine", "server.indexEndPoint", "Glacier2/router:tcp -p " + routerPort + " -h 127.0.0.1");
            TestConfig.set("Engine", "server.httpServer", "http://127.0.0.1:" + httpPort);
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
