package com.telmerix.framework.log.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The log page through the real web.xml, struts.xml and Spring context, in a Jetty on localhost.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class DownLogActionTest {

  /**
   * Query string that passes the login check, sent with every call expected to succeed.
   */
  private static final String LOGIN = "userId=admin&pwd=PASSWORD_PLACEHOLDER";

  @TempDir
  static Path       root;
  static Path       logs;
  static Server     server;

  @BeforeAll
  static void start() throws Exception {
    // The listing test expects files written here to show up, so this is the folder the log
    // actions read.
    logs = Files.createDirectories(root.resolve("WEB-INF/logs"));
    server = new Server();
    // Without a port set, the connector binds any free port, which get reads back.
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    WebAppContext webapp = new WebAppContext(root.toString(), "/");
    webapp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
    // Jetty applies this descriptor on top of web.xml.
    webapp.setOverrideDescriptor("src/test/resources/override-web.xml");
    // The root holds no WEB-INF/lib, so parent-first loading lets the web app use Struts, Spring
    // and the project classes from the test classpath.
    webapp.setParentLoaderPriority(true);
    server.setHandler(webapp);
    server.start();
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
  }

  @Test
  public void listsLogsByTypeCurrentFirst() throws Exception {
    for (String name : new String[] { "error.log", "info.log", "info.log.2026-01-01", "info.log.2026-01-02",
        "warn.log", "debug.log" }) {
      Files.write(logs.resolve(name), name.getBytes(StandardCharsets.UTF_8));
    }
    // A wrong password still answers 200, but with an empty body.
    assertEquals("", body(get("getLogList.action?userId=admin&pwd=wrong")));

    String page = body(get("getLogList.action?" + LOGIN));
    String[] rows = page.split("<tr>");
    // split gives the text before the first <tr> plus three rows: the current logs, then the two
    // rotated info logs.
    assertEquals(4, rows.length);
    assertTrue(rows[1].matches("(?s)<td><a [^>]*>error.log</a></td><td><a [^>]*>info.log</a></td>"
        + "<td><a [^>]*>warn.log</a></td><td><a [^>]*>debug.log</a></td></tr>.*"), rows[1]);
    // Rotated info logs sit in the info column, and the error column before it holds a
    // non-breaking space.
    assertTrue(rows[2].startsWith("<td>&nbsp;</td><td><a href=\"downLog.action?id="), rows[2]);
    // 2026-01-02 comes before 2026-01-01, so rotated files are listed newest first.
    assertTrue(rows[2].contains(">info.log.2026-01-02<"), rows[2]);
    assertTrue(rows[3].contains(">info.log.2026-01-01<"), rows[3]);
  }

  @Test
  public void downloadsAListedFile() throws Exception {
    Files.write(logs.resolve("warn.log"), "warn line\n".getBytes(StandardCharsets.UTF_8));
    // The id is read from the listing's link rather than built here.
    Matcher m = Pattern.compile("downLog.action\\?id=([^\"]+)\">warn.log<").matcher(body(get("getLogList.action?" + LOGIN)));
    assertTrue(m.find());

    HttpURLConnection conn = get("downLog.action?id=" + m.group(1));
    // Content-Disposition carries the file name the browser saves the download as.
    assertEquals("attachment;filename=warn.log", conn.getHeaderField("Content-Disposition"));
    assertArrayEquals("warn line\n".getBytes(StandardCharsets.UTF_8), bytes(conn));

    // An unknown id still answers 200, with an empty body.
    assertEquals("", body(get("downLog.action?id=unknown")));
  }

  @Test
  public void deletesLogsAndShowsAnEmptyTable() throws Exception {
    Files.write(logs.resolve("debug.log"), "d".getBytes(StandardCharsets.UTF_8));

    String page = body(get("deleteLogs.action?" + LOGIN));
    // Every file in the folder is gone, including any left by other tests, not just debug.log.
    assertEquals(0, logs.toFile().list().length);
    assertTrue(page.contains("<table"));
    // The table is still rendered, but without rows.
    assertFalse(page.contains("<tr>"));
  }

  /** Runs last: the lock it sets lasts ten minutes. */
  @Test
  @Order(Integer.MAX_VALUE)
  public void locksAfterFourWrongLogins() throws Exception {
    // Four failures in a row set the lock.
    for (int i = 0; i < 4; i++) {
      assertEquals("", body(get("getLogList.action?userId=admin&pwd=wrong")));
    }
    // Once locked, even the right credentials get an empty body.
    assertEquals("", body(get("getLogList.action?" + LOGIN)));
  }

  private static HttpURLConnection get(String path) throws Exception {
    // Reads back the port Jetty actually bound.
    int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    return (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
  }

  private static String body(HttpURLConnection conn) throws Exception {
    return new String(bytes(conn), StandardCharsets.UTF_8);
  }

  private static byte[] bytes(HttpURLConnection conn) throws Exception {
    // Every call must answer 200; refusals show only as an empty body.
    assertEquals(200, conn.getResponseCode());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (InputStream in = conn.getInputStream()) {
      byte[] buffer = new byte[4096];
      // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
      for (int n; (n = in.read(buffer)) != -1;) {
        out.write(buffer, 0, n);
      }
    }
    return out.toByteArray();
  }
}
