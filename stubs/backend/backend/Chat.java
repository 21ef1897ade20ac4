/*
 * Backend stand-in (not part of the app): the chat server under genesys_url. Live and asynchronous chats over
 * CometD/Bayeux on the service channels (requestChat, requestNotifications, sendMessage, startTyping,
 * stopTyping, disconnect), the estimated wait time (/2/ewt/ewt3) and the chat-file API (fileGetLimits,
 * fileUpload, fileDownload). The agent's side is /agent/*, called by a test or a person; it never answers
 * by itself.
 */
package backend;

import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.ServerChannel;
import org.cometd.bayeux.server.ServerMessage;
import org.cometd.bayeux.server.ServerSession;
import org.eclipse.jetty.util.ajax.JSON;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Chats live as Session objects in the shared store's chat list, and both the Bayeux listeners and
 * the HTTP handlers lock the store before touching them. attach must run once the BayeuxServer
 * exists; until then no listener is registered and bayeux is null. Events from the client, the
 * agent console or a file upload all go through add, which appends to the transcript and pushes
 * messages from the given index to the client's channel. Operations after requestChat find their
 * chat by secure key and are refused when the chat's recorded SRV cookie differs from the
 * caller's.
 */
final class Chat extends HttpServlet {

    /** One chat: its customer, transcript and files; a client resumes it by secure key and SRV cookie. */
    static final class Session {
        int id;
        String secureKey;
        String srv;
        String channel;
        boolean async;
        boolean ended;
        String agent;
        JsonObject customer;
        final JsonArray transcript = new JsonArray();
        ServerSession client;
        final Map<String, byte[]> files = new HashMap<>();
        int downloads;
        long uploaded;
    }

    private final Store store;
    private BayeuxServer bayeux;

    Chat(Store store) {
        this.store = store;
    }

    void attach(BayeuxServer bayeux) {
        this.bayeux = bayeux;
        for (String channel : new String[] {"/service/chat", "/service/message"}) {
            bayeux.createChannelIfAbsent(channel);
            bayeux.getChannel(channel).addListener((ServerChannel.MessageListener) (from, ch, message) -> {
                synchronized (store) {
                    onRequest(from, ch.getId(), message);
                }
                return true;
            });
        }
    }

    private void onRequest(ServerSession from, String channel, ServerMessage message) {
        Map<String, Object> data = message.getDataAsMap();
        String operation = String.valueOf(data.get("operation"));
        if (operation.equals("requestChat")) {
            Session chat = new Session();
            chat.id = store.chats.size() + 1;
            chat.secureKey = UUID.randomUUID().toString();
            chat.srv = bayeux.getContext().getCookie("SRV");
            chat.channel = channel;
            chat.customer = new Gson().toJsonTree(data).getAsJsonObject();
            chat.async = "true".equals(String.valueOf(((Map<?, ?>) data.getOrDefault("userData", new HashMap<>())).get("GCTI_Chat_AsyncMode")));
            chat.client = from;
            store.chats.add(chat);
            String nickname = data.get("nickname") != null ? String.valueOf(data.get("nickname")) : String.valueOf(data.get("firstName"));
            add(chat, "ParticipantJoined", "Client", nickname, "", null);
            return;
        }
        Session chat = bySecureKey(String.valueOf(data.get("secureKey")));
        if (chat == null || chat.srv != null && !chat.srv.equals(bayeux.getContext().getCookie("SRV"))) {
            error(from, channel, operation.equals("requestNotifications") ? "RestoreFailed" : "MessageFailed", "No chat with this key on this server");
            return;
        }
        chat.client = from;
        switch (operation) {
            case "requestNotifications":
                Object position = data.get("transcriptPosition");
                deliver(chat, position == null ? 0 : ((Number) position).intValue());
                break;
            case "sendMessage":
            case "startTyping":
            case "stopTyping":
                if (chat.ended) {
                    error(from, channel, "MessageFailed", "This chat has ended");
                } else {
                    String type = operation.equals("sendMessage") ? "Message" : operation.equals("startTyping") ? "TypingStarted" : "TypingStopped";
                    add(chat, type, "Client", clientName(chat), operation.equals("sendMessage") ? String.valueOf(data.get("message")) : "", null);
                }
                break;
            case "disconnect":
                if (!chat.ended) {
                    add(chat, "ParticipantLeft", "Client", clientName(chat), "", null);
                    chat.ended = true;
                    deliver(chat, chat.transcript.size());
                }
                break;
            default:
                error(from, channel, "Generic", "Unknown operation " + operation);
        }
    }

    private static String clientName(Session chat) {
        return chat.transcript.get(0).getAsJsonObject().getAsJsonObject("from").get("nickname").getAsString();
    }

    private Session bySecureKey(String key) {
        for (Session chat : store.chats) {
            if (chat.secureKey.equals(key)) {
                return chat;
            }
        }
        return null;
    }

    /** Adds an event to the transcript and sends it to the chat's client session (queued until it connects). */
    private void add(Session chat, String type, String fromType, String nickname, String text, JsonObject userData) {
        JsonObject event = new JsonObject();
        event.addProperty("index", chat.transcript.size() + 1);
        event.addProperty("type", type);
        event.addProperty("utcTime", System.currentTimeMillis());
        event.addProperty("text", text);
        JsonObject from = new JsonObject();
        from.addProperty("type", fromType);
        from.addProperty("nickname", nickname);
        from.addProperty("participantId", fromType.equals("Client") ? 1 : 2);
        event.add("from", from);
        event.add("userData", userData == null ? new JsonObject() : userData);
        chat.transcript.add(event);
        deliver(chat, chat.transcript.size() - 1);
    }

    private JsonObject data(Session chat, int from) {
        JsonObject data = new JsonObject();
        data.addProperty("secureKey", chat.secureKey);
        data.addProperty("chatId", String.valueOf(chat.id));
        data.addProperty("userId", "client-" + chat.id);
        data.addProperty("alias", 117);
        data.addProperty("statusCode", 0);
        data.addProperty("monitored", false);
        data.addProperty("idleTimerExpire", -1);
        data.addProperty("chatEnded", chat.ended);
        data.addProperty("nextPosition", chat.transcript.size() + 1);
        JsonArray messages = new JsonArray();
        for (int i = Math.max(0, from); i < chat.transcript.size(); i++) {
            messages.add(chat.transcript.get(i));
        }
        data.add("messages", messages);
        return data;
    }

    private void deliver(Session chat, int from) {
        if (chat.client != null) {
            chat.client.deliver(null, chat.channel, literal(data(chat, from)));
        }
    }

    private static Object literal(JsonElement json) {
        return new JSON.Literal(json.toString());
    }

    private void error(ServerSession to, String channel, String code, String advice) {
        JsonObject data = new JsonObject();
        data.addProperty("statusCode", 1);
        data.add("messages", new JsonArray());
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("advice", advice);
        JsonArray errors = new JsonArray();
        errors.add(error);
        data.add("errors", errors);
        to.deliver(null, channel, literal(data));
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
        byte[] body = req.getInputStream().readAllBytes();
        synchronized (store) {
            if (path.endsWith("/2/ewt/ewt3")) {
                waitTime(req.getParameter("vq"), resp);
            } else if (path.equals("/genesys/files")) {
                files(req, body, resp);
            } else if (path.startsWith("/agent/")) {
                agent(path.substring(7), req, body, resp);
            } else {
                send(resp, 404, Api.fail("other", "No such path " + path));
            }
        }
    }

    private static void send(HttpServletResponse resp, int status, JsonElement json) throws IOException {
        resp.setStatus(status);
        resp.setContentType("application/json;charset=utf-8");
        resp.getOutputStream().write(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    // Estimated wait: the queue's seconds from the data, and how many live chats wait for an agent.
    private void waitTime(String vq, HttpServletResponse resp) throws IOException {
        JsonObject seconds = obj(store.data.getAsJsonObject("chat"), "waitSeconds");
        if (vq == null || !seconds.has(vq)) {
            send(resp, 404, Api.fail("other", "No such queue " + vq));
            return;
        }
        int waiting = 0;
        for (Session chat : store.chats) {
            waiting += !chat.async && !chat.ended && chat.agent == null ? 1 : 0;
        }
        JsonObject ewt = new JsonObject();
        ewt.addProperty("ewt", num(seconds, vq));
        ewt.addProperty("wt", (int) num(seconds, vq));
        ewt.addProperty("calls", waiting);
        ewt.addProperty("wcalls", waiting);
        ewt.addProperty("pos", waiting + 1);
        ewt.addProperty("wpos", waiting + 1);
        ewt.addProperty("hit", 1);
        ewt.addProperty("aqt", num(seconds, vq));
        ewt.addProperty("time", (int) (System.currentTimeMillis() / 1000));
        ewt.addProperty("clc", vq);
        send(resp, 200, ewt);
    }

    // The file API: form fields (operation, secureKey, fileId) or a multipart upload; the SRV cookie must match.
    private void files(HttpServletRequest req, byte[] body, HttpServletResponse resp) throws IOException {
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileName = null;
        String type = String.valueOf(req.getContentType());
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = "--" + type.replaceFirst("(?i).*boundary=", "").replace("\"", "");
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4).replaceFirst("\r\n$", "");
                String name = headers.replaceFirst("(?s).*?name=\"?([^\";\r\n]+).*", "$1");
                if (headers.contains("filename=")) {
                    fileName = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                    file = content.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    fields.put(name, content);
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        Session chat = bySecureKey(String.valueOf(fields.get("secureKey")));
        String srv = null;
        for (int i = 0; req.getCookies() != null && i < req.getCookies().length; i++) {
            srv = "SRV".equals(req.getCookies()[i].getName()) ? req.getCookies()[i].getValue() : srv;
        }
        if (chat == null || chat.srv != null && !chat.srv.equals(srv)) {
            send(resp, 200, errorData("FileSendFailed", "No chat with this key on this server"));
            return;
        }
        JsonObject limits = obj(store.data.getAsJsonObject("chat"), "limits");
        switch (String.valueOf(fields.get("operation"))) {
            case "fileGetLimits": {
                JsonObject userData = limits.deepCopy();
                userData.addProperty("used-download-attempts", chat.downloads);
                userData.addProperty("used-upload-max-files", chat.files.size());
                userData.addProperty("used-upload-max-total-size", chat.uploaded);
                userData.addProperty("delete-file", "false");
                JsonObject event = new JsonObject();
                event.addProperty("type", "FileLimits");
                event.add("userData", userData);
                JsonObject data = data(chat, chat.transcript.size());
                data.getAsJsonArray("messages").add(event);
                send(resp, 200, data);
                return;
            }
            case "fileUpload": {
                String extension = fileName == null ? "" : fileName.replaceFirst(".*\\.", "").toLowerCase();
                String problem = file == null ? "No file" : chat.ended ? "This chat has ended"
                        : limits.get("upload-need-agent").getAsBoolean() && chat.agent == null ? "An adviser must join the chat before files can be sent"
                        : chat.files.size() >= num(limits, "upload-max-files") ? "Too many files"
                        : file.length >= num(limits, "upload-max-file-size") ? "The file is too large"
                        : chat.uploaded + file.length > num(limits, "upload-max-total-size") ? "The files are too large together"
                        : !(";" + str(limits, "upload-file-types") + ";").contains(";" + extension + ";") ? "Files of this type can't be sent" : null;
                if (problem != null) {
                    send(resp, 200, errorData("FileSendFailed", problem));
                    return;
                }
                String id = "f" + chat.id + "-" + (chat.files.size() + 1);
                chat.files.put(id, file);
                chat.uploaded += file.length;
                add(chat, "FileUploaded", "Client", clientName(chat), fileName, fileData(id, fileName, file.length, "client"));
                send(resp, 200, data(chat, chat.transcript.size()));
                return;
            }
            case "fileDownload": {
                byte[] bytes = chat.files.get(String.valueOf(fields.get("fileId")));
                if (bytes == null || chat.downloads >= num(limits, "download-attempts")) {
                    send(resp, bytes == null ? 404 : 403, errorData("FileSendFailed", bytes == null ? "No such file" : "No downloads left"));
                    return;
                }
                chat.downloads++;
                resp.setContentType("application/octet-stream");
                resp.getOutputStream().write(bytes);
                return;
            }
            default:
                send(resp, 400, errorData("Generic", "Unknown operation"));
        }
    }

    private static JsonObject fileData(String id, String name, long size, String source) {
        JsonObject userData = new JsonObject();
        userData.addProperty("file-id", id);
        userData.addProperty("file-document-id", id);
        userData.addProperty("file-name", name);
        userData.addProperty("file-size", String.valueOf(size));
        userData.addProperty("file-source", source);
        userData.addProperty("file-upload-type", "file-system");
        return userData;
    }

    private static JsonObject errorData(String code, String advice) {
        JsonObject data = new JsonObject();
        data.addProperty("statusCode", 1);
        data.add("messages", new JsonArray());
        JsonArray errors = new JsonArray();
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("advice", advice);
        errors.add(error);
        data.add("errors", errors);
        return data;
    }

    // The agent's console: GET /agent/chats; POST /agent/{join,say,typing,url,file,leave}?chat=N; POST /agent/wait.
    private void agent(String action, HttpServletRequest req, byte[] body, HttpServletResponse resp) throws IOException {
        if (action.equals("chats")) {
            JsonArray list = new JsonArray();
            for (Session chat : store.chats) {
                JsonObject c = new JsonObject();
                c.addProperty("chat", chat.id);
                c.addProperty("async", chat.async);
                c.addProperty("ended", chat.ended);
                c.addProperty("agent", chat.agent);
                c.addProperty("connected", chat.client != null && chat.client.isConnected());
                c.add("customer", chat.customer);
                c.add("transcript", chat.transcript);
                list.add(c);
            }
            send(resp, 200, list);
            return;
        }
        if (action.equals("wait")) {
            obj(store.data.getAsJsonObject("chat"), "waitSeconds").addProperty(req.getParameter("vq"), Double.parseDouble(req.getParameter("seconds")));
            send(resp, 200, new JsonObject());
            return;
        }
        Session chat = null;
        for (Session c : store.chats) {
            chat = String.valueOf(c.id).equals(req.getParameter("chat")) ? c : chat;
        }
        if (chat == null || chat.ended || chat.agent == null && !action.equals("join")) {
            send(resp, 409, Api.fail("other", chat == null ? "No such chat" : chat.ended ? "The chat has ended" : "Join the chat first"));
            return;
        }
        String text = req.getParameter("text") != null ? req.getParameter("text") : "";
        switch (action) {
            case "join":
                chat.agent = req.getParameter("nickname") != null ? req.getParameter("nickname") : "Adviser";
                add(chat, "ParticipantJoined", "Agent", chat.agent, "", null);
                break;
            case "say":
                add(chat, "Message", "Agent", chat.agent, text, null);
                break;
            case "typing":
                add(chat, "false".equals(req.getParameter("on")) ? "TypingStopped" : "TypingStarted", "Agent", chat.agent, "", null);
                break;
            case "url":
                add(chat, "PushUrl", "Agent", chat.agent, req.getParameter("url"), null);
                break;
            case "file": {
                String name = req.getParameter("name") != null ? req.getParameter("name") : "document.pdf";
                String id = "f" + chat.id + "-" + (chat.files.size() + 1);
                chat.files.put(id, body);
                add(chat, "FileUploaded", "Agent", chat.agent, name, fileData(id, name, body.length, "agent"));
                break;
            }
            case "leave":
                add(chat, "ParticipantLeft", "Agent", chat.agent, "", null);
                chat.ended = true;
                deliver(chat, chat.transcript.size());
                break;
            default:
                send(resp, 404, Api.fail("other", "No such action " + action));
                return;
        }
        send(resp, 200, chat.transcript.get(chat.transcript.size() - 1));
    }
}
