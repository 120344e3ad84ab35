// Stand-in for the app's vendor server, which can't be had here: a small HTTP server on this
// machine that answers the app's calls from its own question bank, exams and past results in
// stubs/server/stub-server.json, and keeps the results and reports it is sent while it runs.
package com.draranex.ccna.stubserver;

import com.draranex.ccna.data.serviceimpl.ServiceConstants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StubServer {

    static class Exam {
        String exam_id, exam_date, exam_group, min_version, max_version;
        boolean open;
        List<String> preguntes;
    }

    public static class Result {
        public String exam_id, user_id, username, exam_mark, time;
    }

    static class Data {
        JsonElement bank;
        List<Exam> exams;
        List<Result> results;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Data data;
    public final List<Map<String, String>> reports = new ArrayList<>();
    private int nextUserId = 100;

    /** Listens on localhost at the port of the app's BASE_URL. */
    public static StubServer start() throws IOException {
        return new StubServer(URI.create(ServiceConstants.BASE_URL).getPort());
    }

    private StubServer(int port) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/stub-server.json")),
                StandardCharsets.UTF_8), Data.class);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/apps/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<Result> results() {
        return new ArrayList<>(data.results);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestHeaders().getFirst("token") == null) {
            reply(exchange, 401, "");
            return;
        }
        Map<String, String> form = form(exchange);
        Object answer;
        switch (exchange.getRequestURI().getPath()) {
            case ServiceConstants.GET_QUESTIONS: answer = data.bank; break;
            case ServiceConstants.GET_SIMULACRE_AVAILABLE: answer = available(form.get("user_id")); break;
            case ServiceConstants.GET_SIMULACRE: answer = exam(); break;
            case ServiceConstants.SEND_SIMULACRE_RESULT: answer = addResult(form); break;
            case ServiceConstants.GET_EXAMS_DONE: answer = examsDone(form.get("user_id")); break;
            case ServiceConstants.GET_EXAM_RANKING: answer = ranking(form.get("exam_id")); break;
            case ServiceConstants.ADD_REPORT:
                reports.add(form);
                System.out.println("report: " + form);
                reply(exchange, 200, "");
                return;
            default:
                reply(exchange, 404, "");
                return;
        }
        reply(exchange, 200, GSON.toJson(answer));
    }

    private Exam openExam() {
        return data.exams.stream().filter(e -> e.open).findFirst().orElse(null);
    }

    private boolean hasResult(String examId, String userId) {
        return data.results.stream().anyMatch(r -> r.exam_id.equals(examId) && r.user_id.equals(userId));
    }

    private Map<String, Object> available(String userId) {
        Exam open = openExam();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", open != null ? "1" : "0");
        answer.put("has_results", open != null && hasResult(open.exam_id, userId) ? "1" : "0");
        answer.put("message", open != null ? "Simulacro abierto" : "No hay simulacro");
        return answer;
    }

    private Map<String, Object> exam() {
        Exam open = openExam();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("preguntes", open != null ? open.preguntes : new ArrayList<>());
        answer.put("exam_id", open != null ? open.exam_id : "");
        answer.put("success", open != null ? "1" : "0");
        return answer;
    }

    private Map<String, Object> addResult(Map<String, String> form) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String userId = form.getOrDefault("user_id", "");
        String newUserId = "";
        if (userId.isEmpty()) {
            newUserId = "u" + nextUserId++;
            userId = newUserId;
        }
        String owner = userId;
        String username = form.getOrDefault("username", "");
        if (data.exams.stream().noneMatch(e -> e.exam_id.equals(form.get("exam_id")))) {
            answer.put("success", "0");
            answer.put("message", "Examen desconocido");
        } else if (data.results.stream().anyMatch(r -> r.username.equalsIgnoreCase(username) && !r.user_id.equals(owner))) {
            answer.put("success", "2");
            answer.put("message", "Nombre de usuario en uso");
        } else {
            Result result = new Result();
            result.exam_id = form.get("exam_id");
            result.user_id = userId;
            result.username = username;
            result.exam_mark = form.get("exam_mark");
            result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            data.results.add(result);
            answer.put("success", "1");
            answer.put("message", "Resultado guardado");
        }
        answer.put("new_user_id", newUserId);
        return answer;
    }

    private List<Map<String, Object>> examsDone(String userId) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Exam exam : data.exams) {
            for (Result mine : data.results) {
                if (mine.exam_id.equals(exam.exam_id) && mine.user_id.equals(userId)) {
                    Map<String, Object> done = new LinkedHashMap<>();
                    done.put("exam_id", exam.exam_id);
                    done.put("exam_date", exam.exam_date);
                    done.put("time", mine.time);
                    done.put("mark", mine.exam_mark);
                    done.put("total", data.results.stream().filter(r -> r.exam_id.equals(exam.exam_id)).count());
                    done.put("exam_group", exam.exam_group);
                    done.put("min_version", exam.min_version);
                    done.put("max_version", exam.max_version);
                    answer.add(done);
                }
            }
        }
        return answer;
    }

    private List<Map<String, Object>> ranking(String examId) {
        List<Result> ordered = data.results.stream().filter(r -> r.exam_id.equals(examId))
                .sorted(Comparator.comparingDouble((Result r) -> Double.parseDouble(r.exam_mark)).reversed())
                .collect(Collectors.toList());
        List<Map<String, Object>> answer = new ArrayList<>();
        for (int i = 0; i < ordered.size(); i++) {
            Result r = ordered.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("exam_user_id", r.user_id);
            row.put("exam_username", r.username);
            row.put("exam_result_id", examId + "-" + (i + 1));
            row.put("time", r.time);
            row.put("exam_mark", r.exam_mark);
            row.put("position", String.valueOf(i + 1));
            answer.add(row);
        }
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on " + ServiceConstants.BASE_URL);
    }
}
