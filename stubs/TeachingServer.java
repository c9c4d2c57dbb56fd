// Stands in for the teaching web server (teaching.example, courses.example, assignments.example and a
// developer's http://localhost/Website/htdocs/Teaching) that the assignment programs read from and submit to.
// It serves the files of a data folder (by default stubs/teaching) on 127.0.0.1 port 80, under any path prefix:
//   .../readfile.php?dir=D&filename=F         the file F of folder D of the data folder, or a 404
//   .../EAS/encodedFileUpload.php            HttpSender's upload, stored as received/<unit>/<assignment>/<id>.zip
//   .../validateStudent.php?unit=U&id=I      "valid" when I is a line of <unit>/students.txt
//   ....png                                  a blank placeholder image
//   .../Teaching/P                           the file P of the data folder (the site's scripts and styles)
// Run from the repository root: java stubs/TeachingServer.java stubs/teaching
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;

public class TeachingServer
{
    private static Path data;

    public static void main(String[] args) throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        data = Paths.get(args.length > 0 ? args[0] : "stubs/teaching").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", TeachingServer::handle);
        server.start();
        System.out.println("Teaching server stand-in on http://127.0.0.1:80 serving " + data);
    }

    private static void handle(HttpExchange exchange)
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> fields = parse(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/readfile.php"))
                sendFile(exchange, file(fields.get("dir"), fields.get("filename")));
            else if (path.endsWith("/EAS/encodedFileUpload.php"))
                send(exchange, 200, "text/plain", upload(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1))));
            else if (path.endsWith("/validateStudent.php"))
                send(exchange, 200, "text/plain", validateStudent(fields.get("unit"), fields.get("id")));
            else if (path.endsWith(".png"))
                send(exchange, 200, "image/png", placeholderImage());
            else if (path.contains("/Teaching/"))
                sendFile(exchange, file("", path.substring(path.lastIndexOf("/Teaching/") + "/Teaching/".length())));
            else
                send(exchange, 404, "text/plain", "*** Not found: " + path);
        }
        catch (Exception exception)
        {
            try { send(exchange, 500, "text/plain", "*** " + exception); } catch (Exception ignored) { }
        }
    }

    // A file inside the data folder, or null for a missing file or a name that leaves the folder
    private static Path file(String directory, String filename)
    {
        if (directory == null || filename == null || filename.isEmpty())
            return null;
        Path file = data.resolve(directory).resolve(filename).normalize();
        return file.startsWith(data) && Files.isRegularFile(file) ? file : null;
    }

    private static void sendFile(HttpExchange exchange, Path file) throws Exception
    {
        if (file == null)
        {
            send(exchange, 404, "text/plain", "*** File not found");
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".js") ? "application/javascript" : name.endsWith(".css") ? "text/css"
            : name.endsWith(".zip") ? "application/zip" : "text/plain; charset=utf-8";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    // Checks and stores an upload; answers "ok:..." or "failed:reason;reason"
    private static String upload(Map<String, String> fields) throws Exception
    {
        List<String> reasons = new ArrayList<>();
        String unit = fields.getOrDefault("unit", ""), assignment = fields.getOrDefault("assignment", "");
        String studentId = fields.getOrDefault("studentId", ""), password = fields.getOrDefault("password", "");
        String filesize = fields.getOrDefault("filesize", ""), contents = fields.getOrDefault("fileContents", "");
        if (studentId.isEmpty() || password.isEmpty())
            reasons.add("sign-in refused - name and password are required");
        else if (!studentId.matches("^[A-Za-z0-9]+$"))
            reasons.add("ill-formed name (" + studentId + ")");
        if (!unit.matches("^[A-Za-z0-9-]+$") || !assignment.matches("^[1-8]$") || file(unit + "/Assignments/" + assignment, "index.txt") == null)
            reasons.add("unknown assignment (" + unit + " " + assignment + ")");
        byte[] bytes = new byte[0];
        try
        {
            bytes = Base64.getMimeDecoder().decode(contents.replace("_equals_", "="));
        }
        catch (IllegalArgumentException exception)
        {
            reasons.add("file contents are not Base64");
        }
        if (!filesize.equals("" + bytes.length))
            reasons.add("file size (" + filesize + ") differs from the " + bytes.length + " bytes received");
        if (entries(bytes) == 0)
            reasons.add("the file is not a zip file with entries");
        if (!reasons.isEmpty())
            return "failed:" + String.join(";", reasons);
        Path stored = data.resolve("received").resolve(unit).resolve(assignment).resolve(studentId + ".zip");
        Files.createDirectories(stored.getParent());
        Files.write(stored, bytes);
        return "ok:" + bytes.length + " bytes stored as " + data.relativize(stored);
    }

    private static int entries(byte[] bytes)
    {
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes)))
        {
            while (in.getNextEntry() != null)
                entries++;
        }
        catch (Exception exception)
        {
            return 0;
        }
        return entries;
    }

    private static String validateStudent(String unit, String id) throws Exception
    {
        Path register = unit == null ? null : file(unit, "students.txt");
        if (register == null)
            return "unknown unit (" + unit + ")";
        for (String line : Files.readAllLines(register))
            if (line.trim().equals(id))
                return "valid";
        return "unknown student (" + id + ")";
    }

    private static byte[] placeholderImage() throws Exception
    {
        BufferedImage image = new BufferedImage(240, 50, BufferedImage.TYPE_INT_ARGB); // transparent
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String query) throws Exception
    {
        Map<String, String> fields = new HashMap<>();
        if (query != null)
            for (String field : query.split("&"))
            {
                int equals = field.indexOf('=');
                if (equals > 0)
                    fields.put(URLDecoder.decode(field.substring(0, equals), "UTF-8"), URLDecoder.decode(field.substring(equals + 1), "UTF-8"));
            }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws Exception
    {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws Exception
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
