package com.zf3.network;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.zf3.StartedGame;
import engine.EngineCalls;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpWorkerTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        StartedGame.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the request's method, X-Token header and body; /moved redirects to /.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int code = path.equals("/moved") ? 302 : path.equals("/") ? 200 : 404;
            exchange.getResponseHeaders().add("Location", "/");
            exchange.getResponseHeaders().add("X-Reply", "echo");
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token")
                + " " + new String(exchange.getRequestBody().readAllBytes()) + " " + "z".repeat(3000)).getBytes();
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        EngineCalls.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getWithHeadersDeliversTheBodyInChunks() throws Exception {
        HttpRequest request = new HttpRequest(0, base + "/");
        request.addHeader("X-Token", "t1");
        HttpWorker worker = new HttpWorker();
        worker.performRequest(request);
        assertEquals(200, worker.responseCode());
        assertTrue(worker.readBody(9));
        assertNotNull(EngineCalls.await("HttpWorker.onChunk(9, \"GET t1  zz", 0));
        assertEquals(2, EngineCalls.all().stream().filter(c -> c.contains("HttpWorker.onChunk(9")).count());

        Map<String, String> headers = new HashMap<>();
        HttpWorker.HeaderIterator iterator = worker.new HeaderIterator();
        while (iterator.next()) {
            headers.put(iterator.key(), iterator.value());
        }
        assertEquals("echo", headers.get("X-reply"));
        worker.disconnect();
    }

    @Test
    public void postSendsParametersOrRawData() throws Exception {
        HttpRequest form = new HttpRequest(1, base + "/");
        form.addParameter("name", "a b");
        HttpWorker worker = new HttpWorker();
        worker.performRequest(form);
        worker.readBody(10);
        assertNotNull(EngineCalls.await("onChunk(10, \"POST null name=a+b ", 0));

        HttpRequest raw = new HttpRequest(1, base + "/");
        raw.setData("{\"k\":1}".getBytes());
        worker.performRequest(raw);
        worker.readBody(11);
        assertNotNull(EngineCalls.await("onChunk(11, \"POST null {\"k\":1} ", 0));
    }

    @Test
    public void redirectsAreFollowedOnlyWhenAsked() {
        HttpRequest request = new HttpRequest(0, base + "/moved");
        HttpWorker worker = new HttpWorker();
        worker.performRequest(request);
        assertEquals(302, worker.responseCode());
        request.setFollowRedirects(true);
        worker.performRequest(request);
        assertEquals(200, worker.responseCode());
    }

    @Test
    public void errorBodyIsReadAndCancelStopsTheChunks() throws Exception {
        HttpWorker worker = new HttpWorker();
        worker.performRequest(new HttpRequest(0, base + "/missing"));
        assertEquals(404, worker.responseCode());
        assertFalse(worker.readBody(12));
        assertNotNull(EngineCalls.await("onChunk(12, \"GET null ", 0));

        worker.performRequest(new HttpRequest(0, base + "/"));
        worker.cancel();
        worker.readBody(13);
        assertNull(EngineCalls.await("onChunk(13", 0));
    }
}
