/*
 * Backend stand-in (NOT the real backend): the seed data and everything stored by the calls, and the
 * answer to each REST call of the app. Every answer is computed from seed.json and from what earlier
 * calls stored; nothing is canned.
 */
package com.jalnono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jalnono.backend.BackendStandIn.Req;
import com.jalnono.backend.BackendStandIn.Resp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendData {

    /** Keys of the seed that are never sent to the app. */
    private static final Set<String> HIDDEN = Set.of("password", "clients", "login_methods", "firebase_uid", "members_private");
    private static final String[] LIKE_KINDS = {"sessions", "speakers", "sponsors", "exhibitors", "users"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject seed;
    private final long tokenTtl = Long.getLong("jalnono.backend.tokenTtl", 3600L);
    private final long otpTtl = Long.getLong("jalnono.backend.otpTtl", 600L);

    private static final class Tok {
        String access;
        String refresh;
        long expiresAt;
        String userId;
    }

    private static final class Code {
        String email;
        String code;
        long expiresAt;
    }

    private final Map<String, Tok> tokens = new HashMap<>();
    private final Map<String, Tok> refreshTokens = new HashMap<>();
    private final Map<String, Code> otps = new HashMap<>();
    private final Map<String, Code> otpAuth = new HashMap<>();
    private final List<String[]> outbox = new ArrayList<>();
    private final Map<String, Map<String, LinkedHashSet<String>>> likes = new HashMap<>();
    private final List<JsonObject> notes = new ArrayList<>();
    private final Map<String, Map<String, String>> rates = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> seats = new HashMap<>();
    private final List<JsonObject> checkins = new ArrayList<>();
    private final Map<String, LinkedHashMap<String, JsonObject>> visits = new HashMap<>();
    private final List<JsonObject> leads = new ArrayList<>();
    private final Map<String, LinkedHashSet<String>> termsAccepted = new HashMap<>();
    private final Map<String, String> termSignatures = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> registrationCompleted = new HashMap<>();
    private final List<JsonObject> surveyAnswers = new ArrayList<>();
    private final List<JsonObject> pushes = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 20000;

    private BackendData(JsonObject seed) {
        this.seed = seed;
        for (JsonObject n : list("notes")) notes.add(n.deepCopy());
        JsonObject l = obj(seed, "likes");
        for (String uid : l.keySet()) {
            for (String kind : LIKE_KINDS) likeSet(uid, kind).addAll(strings(obj(l, uid).get(kind)));
        }
        JsonObject t = obj(seed, "terms_accepted");
        for (String uid : t.keySet()) accepted(uid).addAll(strings(t.get(uid)));
        JsonObject rc = obj(seed, "registration_completed");
        for (String uid : rc.keySet()) completed(uid).addAll(strings(rc.get(uid)));
    }

    /** Reads seed.json (system property jalnono.backend.seed, stubs/backend/seed.json, or the class path). */
    public static BackendData load() {
        try {
            String text = null;
            String prop = System.getProperty("jalnono.backend.seed");
            for (Path p : new Path[]{prop == null ? null : Paths.get(prop), Paths.get("stubs/backend/seed.json")}) {
                if (p != null && Files.isRegularFile(p)) {
                    text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                    break;
                }
            }
            if (text == null) {
                try (InputStream in = BackendData.class.getResourceAsStream("/seed.json")) {
                    if (in == null) throw new IOException("seed.json not found");
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    in.transferTo(bo);
                    text = bo.toString(StandardCharsets.UTF_8);
                }
            }
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            long midnight = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            return new BackendData(resolveDates(seed, midnight).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern DATE = Pattern.compile("@(-?\\d+)d(?:T(\\d\\d):(\\d\\d))?");

    /** "@3dT09:00" → Unix seconds of today (UTC) + 3 days, 09:00, as a string. */
    private static JsonElement resolveDates(JsonElement e, long midnight) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) o.add(k, resolveDates(o.get(k), midnight));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i), midnight));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DATE.matcher(e.getAsString());
            if (m.matches()) {
                long t = midnight + Long.parseLong(m.group(1)) * 86400L;
                if (m.group(2) != null) t += Integer.parseInt(m.group(2)) * 3600L + Integer.parseInt(m.group(3)) * 60L;
                return new JsonPrimitive(String.valueOf(t));
            }
        }
        return e;
    }

    // ------------------------------------------------------------------ public accessors for tests

    public synchronized String lastOtp(String email) {
        Code c = otps.get(email == null ? "" : email.toLowerCase(Locale.ROOT));
        return c == null ? null : c.code;
    }

    /** Makes the code sent to this address expire now (for the expired-code path). */
    public synchronized void expireOtp(String email) {
        Code c = otps.get(email.toLowerCase(Locale.ROOT));
        if (c != null) c.expiresAt = 0;
    }

    /** Mails "sent" so far: {to, subject, body}. */
    public synchronized List<String[]> outbox() {
        return new ArrayList<>(outbox);
    }

    /** What a user has liked, by kind (sessions, speakers, sponsors, exhibitors, users). */
    public synchronized Set<String> likes(String userId, String kind) {
        return new LinkedHashSet<>(likeSet(userId, kind));
    }

    public synchronized List<JsonObject> notes(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notes) if (userId.equals(str(n, "user_id"))) out.add(n.deepCopy());
        return out;
    }

    public synchronized Set<String> termsAccepted(String userId) {
        return new LinkedHashSet<>(accepted(userId));
    }

    /** The rates given to a session or speaker ("session" / "speaker"), by user id. */
    public synchronized Map<String, String> rates(String kind, String id) {
        return new HashMap<>(rates.getOrDefault(kind + ":" + id, new HashMap<>()));
    }

    public synchronized Set<String> seats(String sessionId) {
        return new LinkedHashSet<>(seats.getOrDefault(sessionId, new LinkedHashSet<>()));
    }

    public synchronized List<JsonObject> leads() {
        return new ArrayList<>(leads);
    }

    public synchronized Map<String, JsonObject> visits(String attendeeId) {
        return new LinkedHashMap<>(visits.getOrDefault(attendeeId, new LinkedHashMap<>()));
    }

    /** Makes every access token issued so far expire (for the refresh path). */
    public synchronized void expireTokens() {
        for (Tok t : tokens.values()) t.expiresAt = 0;
    }

    // ------------------------------------------------------------------ dispatch

    /** Calls whose requests carry their own retry policy (events list, OTP, single login, profile): a token error answers 400 there, not 401/403. */
    private static boolean neverGivesUp(Req r) {
        String a = r.api;
        return (r.method.equals("GET") && a.equals("events"))
                || a.equals("users/otp_request") || a.equals("users/consume_otp")
                || a.equals("users/loginPasswordSingleClient")
                || (r.seg.size() == 3 && r.seg.get(0).equals("users") && r.seg.get(2).equals("update_profile"))
                || (r.method.equals("GET") && r.seg.size() == 2 && r.seg.get(0).equals("users"));
    }

    synchronized Resp handle(Req r) {
        if (r.api == null) return web(r);
        if (match(r, "POST", "oauth/token") != null) return token(r);
        // every other call carries the app token
        String bearer = r.bearer();
        Tok tok = bearer == null ? null : tokens.get(bearer);
        if (tok == null || tok.expiresAt < now()) {
            return Resp.json(neverGivesUp(r) ? 400 : 401, error("401", "Invalid token"));
        }
        Resp out = route(r, tok);
        return out != null ? out : Resp.json(404, error("404", "Not found: " + r.method + " " + r.api));
    }

    /** Matches "a/{x}/b" against the request; returns the {x} values or null. */
    private static String[] match(Req r, String method, String pattern) {
        if (!method.equals(r.method)) return null;
        String[] p = pattern.split("/", -1);
        if (p.length != r.seg.size()) return null;
        List<String> vars = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) vars.add(r.seg.get(i));
            else if (!p[i].equals(r.seg.get(i))) return null;
        }
        return vars.toArray(new String[0]);
    }

    private Resp route(Req r, Tok tok) {
        String[] v;
        // ---- app configuration, menu, banners, tabs, maps
        if ((v = match(r, "GET", "apps/*")) != null) return appConfig(v[0]);
        if ((v = match(r, "GET", "apps/*/menu/*")) != null) return menu(v[0], v[1]);
        if ((v = match(r, "GET", "apps/*/banners/*")) != null) return arrayOf(filter(list("banners"), "event_id", v[1]));
        if ((v = match(r, "GET", "apps/*/additional_tabs/*")) != null) return tabs(v[1]);
        if ((v = match(r, "GET", "apps/*/maps/*")) != null) return arrayOf(filter(list("maps"), "event_id", v[1]));
        if ((v = match(r, "GET", "apps/*/redirect/*")) != null) return redirectPage(r, tok, v[1]);
        // ---- events
        if (match(r, "GET", "events") != null) return events(r);
        if (match(r, "GET", "events/categories") != null) return arrayOf(list("event_categories"));
        if (match(r, "GET", "events/configuration") != null) return registrationConfig(r, tok);
        if ((v = match(r, "GET", "events/*")) != null) return one(find("events", "id", v[0]), "Event not found");
        if ((v = match(r, "GET", "events/*/languages")) != null) return languages(v[0]);
        // ---- agenda
        if ((v = match(r, "GET", "events/*/sessions/agenda_data")) != null) return agendaData(v[0]);
        if ((v = match(r, "GET", "events/*/sessions/days")) != null) return arrayOf(filter(list("days"), "event_id", v[0]));
        if ((v = match(r, "GET", "events/*/rooms")) != null) return arrayOf(filter(list("rooms"), "event_id", v[0]));
        if ((v = match(r, "GET", "events/*/streams")) != null) return arrayOf(filter(list("streams"), "event_id", v[0]));
        if ((v = match(r, "GET", "events/*/sessions")) != null) return sessions(r, tok, v[0]);
        if ((v = match(r, "GET", "events/*/sessions/likes")) != null) return likeResource(r, tok);
        if ((v = match(r, "GET", "events/*/speakers/likes")) != null) return likeResource(r, tok);
        if ((v = match(r, "GET", "events/*/sponsors/likes")) != null) return likeResource(r, tok);
        if ((v = match(r, "GET", "events/*/exhibitors/likes")) != null) return likeResource(r, tok);
        if ((v = match(r, "GET", "events/*/sessions/*/speakers")) != null) return speakersOfSession(v[0], v[1]);
        if ((v = match(r, "GET", "events/*/speakers/*/sessions")) != null) return sessionsOfSpeaker(r, tok, v[0], v[1]);
        if ((v = match(r, "POST", "events/*/attendees/*/register_session")) != null) return registerSession(r, v[0], v[1], true);
        if ((v = match(r, "POST", "events/*/attendees/*/leave_session")) != null) return registerSession(r, v[0], v[1], false);
        if ((v = match(r, "POST", "events/*/attendees/*/checkin_session")) != null) return checkin(r, v[0], v[1]);
        if ((v = match(r, "GET", "events/*/onetoone/confirmed_meetings")) != null) return meetings(r, tok, v[0]);
        if ((v = match(r, "GET", "events/*/onetoone/autologin")) != null) return oneToOnePage(r, tok, v[0]);
        // ---- speakers, sponsors, exhibitors, files, share
        if ((v = match(r, "GET", "events/*/speakers")) != null) return speakers(r, v[0]);
        if ((v = match(r, "GET", "events/*/sponsors")) != null) return sponsors(r, v[0]);
        if ((v = match(r, "GET", "events/*/sponsors_categories")) != null) return arrayOf(filter(list("sponsor_categories"), "event_id", v[0]));
        if ((v = match(r, "GET", "events/*/exhibitors")) != null) return exhibitors(r, v[0]);
        if ((v = match(r, "GET", "events/*/exhibitors/categories")) != null) return exhibitorFilter(v[0]);
        if ((v = match(r, "GET", "events/*/*/*/files")) != null) return files(v[1], v[2]);
        if ((v = match(r, "GET", "events/*/*/*/share_url")) != null) return share(v[0], v[1], v[2]);
        if ((v = match(r, "GET", "events/*/attendees/*/exhibitors_visited")) != null) return visited(v[1]);
        if ((v = match(r, "POST", "events/*/attendees/*/visit_exhibitor/*")) != null) return visit(r, v[0], v[1], v[2]);
        // ---- attendees, matchmaking, leaderboard, registration answers, leads
        if ((v = match(r, "GET", "events/*/attendees")) != null) return attendees(r, v[0]);
        if ((v = match(r, "GET", "events/*/attendees/classification")) != null) return classification(r, v[0], null);
        if ((v = match(r, "GET", "events/*/attendees/*/classification")) != null) return classification(r, v[0], v[1]);
        if ((v = match(r, "GET", "events/*/attendees/follows/*")) != null) return follows(v[1]);
        if ((v = match(r, "GET", "events/*/attendees/*")) != null) return one(attendee(v[0], v[1]), "Attendee not found");
        if ((v = match(r, "GET", "events/*/matchmaking/*/highlighted")) != null) return highlighted(r, v[0], v[1]);
        if ((v = match(r, "GET", "events/*/matchmaking/*/starred")) != null) return starred(v[0], v[1]);
        if ((v = match(r, "GET", "events/*/questions_filters")) != null) return questions(v[0]);
        if ((v = match(r, "GET", "events/*/questions_filters_responses")) != null) return questionResponses(v[0]);
        if ((v = match(r, "GET", "events/*/attendees/*/private_registration_questionnaire")) != null) return registrationAnswers(v[1], false);
        if ((v = match(r, "GET", "events/*/attendees/*/public_registration_questionarie")) != null) return registrationAnswers(v[1], true);
        if ((v = match(r, "GET", "events/*/attendees/*/registration_questionarie")) != null) return registrationAnswers(v[1], false);
        if ((v = match(r, "GET", "events/*/leads")) != null) return leadsOf(v[0], who(r, tok));
        if ((v = match(r, "POST", "events/*/leads")) != null) return saveLead(r, tok, v[0]);
        // ---- web views
        if ((v = match(r, "GET", "events/*/registration_form")) != null) return registrationForm(r, tok, v[0]);
        if ((v = match(r, "POST", "events/*/registration_form")) != null) return registrationForm(r, tok, v[0]);
        if (r.api.contains("webview_") && r.api.endsWith("_survey")) return survey(r, tok);
        // ---- users: login, OTP, profile, terms
        if (match(r, "GET", "users/login_methods") != null) return loginMethods(r);
        if (match(r, "POST", "users/otp_request") != null) return otpRequest(r);
        if (match(r, "POST", "users/consume_otp") != null) return consumeOtp(r);
        if (match(r, "POST", "users/login") != null || match(r, "POST", "users/loginPasswordSingleClient") != null) return login(r, tok);
        if (match(r, "POST", "users/login_otp") != null) return loginOtp(r, tok);
        if (match(r, "POST", "users/reset_password") != null) return resetPassword(r.param("email"), false);
        if ((v = match(r, "GET", "users/*")) != null) return userInfo(v[0], null, tok);
        if ((v = match(r, "PUT", "users/*/update_profile")) != null) return updateProfile(r, tok, v[0]);
        if ((v = match(r, "POST", "users/*/save_photo")) != null) return savePhoto(r, v[0]);
        if ((v = match(r, "GET", "users/*/firebase_uid")) != null) return firebaseUid(v[0]);
        if ((v = match(r, "OPTIONS", "users/*/terms")) != null) return termsNeeded(v[0]);
        if ((v = match(r, "GET", "users/*/terms")) != null) return terms(r, v[0]);
        if ((v = match(r, "POST", "users/*/terms")) != null) return acceptTerms(r, v[0]);
        // ---- notes
        if ((v = match(r, "GET", "users/*/notes")) != null) {
            return find("users", "id", v[0]) == null ? Resp.json(404, error("404", "User not found")) : arrayOf(notes(v[0]));
        }
        if ((v = match(r, "POST", "users/*/notes")) != null) return saveNote(r, v[0], null);
        if ((v = match(r, "PUT", "users/*/notes/*")) != null) return saveNote(r, v[0], v[1]);
        if ((v = match(r, "DELETE", "users/*/notes/*")) != null) return deleteNote(v[0], v[1]);
        // ---- likes and follows
        if ((v = match(r, "POST", "users/*/*/*")) != null && likeKind(v[1]) != null) return like(v[0], likeKind(v[1]), v[2], true);
        if ((v = match(r, "DELETE", "users/*/*/*")) != null && likeKind(v[1]) != null) return like(v[0], likeKind(v[1]), v[2], false);
        if ((v = match(r, "POST", "users/follows_users/*")) != null) return syncLikes(r, v[0], "users", true);
        if ((v = match(r, "POST", "users/*/delete_follows_users")) != null) return syncLikes(r, v[0], "users", false);
        if ((v = match(r, "POST", "users/*/likes_speakers")) != null) return syncLikes(r, v[0], "speakers", true);
        if ((v = match(r, "POST", "users/*/delete_likes_speakers")) != null) return syncLikes(r, v[0], "speakers", false);
        if ((v = match(r, "POST", "users/*/likes_sponsors/*")) != null) return syncLikes(r, v[0], "sponsors", true);
        if ((v = match(r, "POST", "users/*/delete_likes_sponsors/*")) != null) return syncLikes(r, v[0], "sponsors", false);
        if ((v = match(r, "POST", "users/likes_sessions/*")) != null) return syncLikes(r, v[0], "sessions", true);
        if ((v = match(r, "POST", "users/delete_likes_sessions/*")) != null) return syncLikes(r, v[0], "sessions", false);
        // ---- rates
        if ((v = match(r, "GET", "users/*/rate_speaker/*")) != null) return rate(r, "speaker", v[0], v[1]);
        if ((v = match(r, "PUT", "users/*/rate_speaker/*")) != null) return rate(r, "speaker", v[0], v[1]);
        if ((v = match(r, "GET", "users/*/rate_session/*")) != null) return rate(r, "session", v[0], v[1]);
        if ((v = match(r, "PUT", "users/*/rate_session/*")) != null) return rate(r, "session", v[0], v[1]);
        // ---- video calls, push
        if ((v = match(r, "GET", "videocalls/*")) != null) return videoCall(v[0]);
        if (match(r, "POST", "push") != null) return push(r);
        return null;
    }

    // ------------------------------------------------------------------ token

    private Resp token(Req r) {
        String basic = r.header("Authorization");
        String expected = System.getProperty("jalnono.client.credentials", "");
        if (expected.isEmpty() || !basic.equals("Basic " + expected)) {
            return Resp.json(401, error("invalid_client", "Invalid client credentials"));
        }
        String signature = r.param("signature");
        if (signature == null || !signature.equals(sha256Hex(System.getProperty("jalnono.client.regex", "")))) {
            return Resp.json(400, error("invalid_signature", "Invalid signature"));
        }
        String grant = r.param("grant_type");
        String userId = null;
        if ("refresh_token".equals(grant)) {
            Tok old = refreshTokens.remove(r.param("refresh_token") == null ? "" : r.param("refresh_token"));
            if (old == null) return Resp.json(400, error("invalid_grant", "Invalid refresh token"));
            tokens.remove(old.access);
            userId = old.userId;
        } else if (!"client_credentials".equals(grant)) {
            return Resp.json(400, error("unsupported_grant_type", "Unsupported grant type"));
        }
        Tok t = new Tok();
        t.access = randomToken();
        t.refresh = randomToken();
        t.expiresAt = now() + tokenTtl;
        t.userId = userId;
        tokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t.access);
        o.addProperty("refresh_token", t.refresh);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", tokenTtl);
        return Resp.json(200, o);
    }

    // ------------------------------------------------------------------ app, menu, events

    private Resp appConfig(String appId) {
        JsonObject app = obj(seed, "app");
        if (!appId.equals(str(app, "id"))) return Resp.json(404, error("404", "App not found"));
        // model Client: its own fields (id, name, main_domain, app_version = VersionRequiredInfo) and
        // those of ConfigApp (events = EventConfig list, color_main, color_secondary, private_app)
        return Resp.json(200, pub(app));
    }

    private Resp menu(String appId, String menuId) {
        if (!appId.equals(str(obj(seed, "app"), "id"))) return Resp.json(404, error("404", "App not found"));
        JsonObject menus = obj(seed, "menus");
        if (!menus.has(menuId)) return Resp.json(404, error("404", "Menu not found"));
        JsonObject m = pub(menus.getAsJsonObject(menuId));
        // tabs of the items whose action is "tabs"
        JsonArray tabs = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if ("tabs".equals(str(item, "action"))) {
                JsonObject tab = find("tabs", "id", str(item, "object"));
                if (tab != null) {
                    item.add("tab", pub(tab));
                    tabs.add(pub(tab));
                }
            }
        }
        m.add("tabs", tabs);
        return Resp.json(200, m);
    }

    private Resp tabs(String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list("tabs")) if (id.equals(str(t, "event_id")) || id.equals(str(t, "id"))) out.add(t);
        return arrayOf(out);
    }

    private Resp events(Req r) {
        String ids = r.param("id_where_in");
        Set<String> wanted = new LinkedHashSet<>();
        if (ids != null) for (String id : ids.split(",")) if (!id.trim().isEmpty()) wanted.add(id.trim());
        String q = lower(firstNonNull(r.param("search"), r.param("q")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : list("events")) {
            if (ids != null && !wanted.contains(str(e, "id"))) continue;
            if (!q.isEmpty() && !lower(str(e, "title")).contains(q)) continue;
            out.add(e);
        }
        return dataOf(out);
    }

    private Resp registrationConfig(Req r, Tok tok) {
        String uid = who(r, tok);
        JsonArray arr = new JsonArray();
        for (JsonObject c : list("registration_config")) {
            JsonObject o = pub(c);
            boolean done = uid != null && completed(uid).contains(str(c, "id"));
            o.addProperty("registration_form_completed", done);
            arr.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("data", arr);
        return Resp.json(200, out);
    }

    private Resp languages(String eventId) {
        JsonObject e = find("events", "id", eventId);
        if (e == null) return Resp.json(404, error("404", "Event not found"));
        // model Languages: id, code, name
        return Resp.json(200, e.getAsJsonArray("languages").deepCopy());
    }

    // ------------------------------------------------------------------ agenda

    private Resp agendaData(String eventId) {
        JsonObject o = new JsonObject();
        o.add("days", toArray(filter(list("days"), "event_id", eventId)));
        o.add("rooms", toArray(filter(list("rooms"), "event_id", eventId)));
        o.add("streams", toArray(filter(list("streams"), "event_id", eventId)));
        return Resp.json(200, o);
    }

    /** Whether the attendee of this user in the session's event holds a seat of it. */
    private boolean userRegistered(JsonObject s, String userId) {
        Set<String> taken = seats.getOrDefault(str(s, "id"), new LinkedHashSet<>());
        JsonObject att = userId == null ? null : attendeeOfUser(userId, str(s, "event_id"));
        return att != null && taken.contains(str(att, "id"));
    }

    /** Model Session: the seed keys plus rate, num_speakers, user_register and the stream (model Stream). */
    private JsonObject sessionOut(JsonObject s, String userId) {
        JsonObject o = pub(s);
        String id = str(s, "id");
        o.addProperty("user_register", userRegistered(s, userId));
        o.addProperty("num_speakers", String.valueOf(strings(s.get("_speakers")).size()));
        o.addProperty("rate", average("session", id));
        JsonObject stream = find("streams", "id", str(s, "event_stream_id"));
        if (stream != null) o.add("stream", pub(stream));
        return o;
    }

    /** Model SessionSpeaker: one session of a speaker (events/{e}/speakers/{sp}/sessions). */
    private JsonObject sessionSpeakerOut(JsonObject s, String speakerId, String userId) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "event_day_id", "time", "description", "session_image", "short_description", "room",
                "title", "opening", "closing", "event_stream_id", "event_id", "is_online", "video_url"}) {
            o.addProperty(k, str(s, k));
        }
        o.addProperty("type", str(s, "_type"));
        JsonObject stream = find("streams", "id", str(s, "event_stream_id"));
        o.addProperty("session_color", stream == null ? "" : str(stream, "color"));
        int cap = s.has("register_capacity") ? s.get("register_capacity").getAsInt() : 0;
        boolean registrable = s.has("registrable") && s.get("registrable").getAsBoolean();
        o.addProperty("max_attendees", String.valueOf(cap));
        o.addProperty("register_per_session", registrable ? "1" : "0");
        o.addProperty("languaje", str(find("events", "id", str(s, "event_id")), "default_language"));
        o.addProperty("speaker_id", speakerId);
        o.addProperty("is_registrable", registrable);
        o.addProperty("register_capacity", cap);
        o.addProperty("user_register", userRegistered(s, userId));
        return o;
    }

    private Resp sessions(Req r, Tok tok, String eventId) {
        String uid = who(r, tok);
        String q = lower(firstNonNull(r.param("search"), r.param("q")));
        String day = r.param("event_day_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : filter(list("sessions"), "event_id", eventId)) {
            if (!q.isEmpty() && !lower(str(s, "title") + " " + str(s, "description")).contains(q)) continue;
            if (day != null && !day.equals(str(s, "event_day_id"))) continue;
            out.add(sessionOut(s, uid));
        }
        return dataOf(out);
    }

    private Resp sessionsOfSpeaker(Req r, Tok tok, String eventId, String speakerId) {
        JsonArray arr = new JsonArray();
        for (JsonObject s : filter(list("sessions"), "event_id", eventId)) {
            if (!strings(s.get("_speakers")).contains(speakerId)) continue;
            arr.add(sessionSpeakerOut(s, speakerId, who(r, tok)));
        }
        return Resp.json(200, arr);
    }

    private Resp speakersOfSession(String eventId, String sessionId) {
        JsonObject s = find("sessions", "id", sessionId);
        if (s == null || !eventId.equals(str(s, "event_id"))) return Resp.json(404, error("404", "Session not found"));
        JsonArray arr = new JsonArray();
        for (String spId : strings(s.get("_speakers"))) {
            JsonObject sp = find("speakers", "id", spId);
            if (sp != null) arr.add(speakerOut(sp));
        }
        return Resp.json(200, arr);
    }

    /** register_session / leave_session: JSON {"session_id": n}. Errors: {"errors":[{"detail":..}]}. */
    private Resp registerSession(Req r, String eventId, String attendeeId, boolean join) {
        String sessionId = r.param("session_id");
        JsonObject s = sessionId == null ? null : find("sessions", "id", sessionId);
        LinkedHashSet<String> taken = seats.computeIfAbsent(sessionId == null ? "" : sessionId, k -> new LinkedHashSet<>());
        if (!join) {
            // leave_session must never answer an HTTP error
            boolean was = taken.remove(attendeeId);
            JsonObject o = new JsonObject();
            o.addProperty("session_id", sessionId);
            o.addProperty("attendee_id", attendeeId);
            o.addProperty("registered", false);
            o.addProperty("was_registered", was);
            o.addProperty("registered_count", taken.size());
            return Resp.json(200, o);
        }
        String problem = null;
        if (s == null || !eventId.equals(str(s, "event_id"))) problem = "Session not found";
        else if (attendee(eventId, attendeeId) == null) problem = "Attendee not found";
        else if (!s.get("registrable").getAsBoolean()) problem = "Registration is not open for this session";
        else if (taken.contains(attendeeId)) problem = "Already registered";
        else if (taken.size() >= s.get("register_capacity").getAsInt()) problem = "Session is full";
        if (problem != null) {
            JsonObject err = new JsonObject();
            JsonArray list = new JsonArray();
            JsonObject d = new JsonObject();
            d.addProperty("detail", problem);
            list.add(d);
            err.add("errors", list);
            return Resp.json(409, err);
        }
        taken.add(attendeeId);
        JsonObject o = new JsonObject();
        o.addProperty("session_id", sessionId);
        o.addProperty("attendee_id", attendeeId);
        o.addProperty("registered", true);
        o.addProperty("available_seats", s.get("register_capacity").getAsInt() - taken.size());
        return Resp.json(200, o);
    }

    private Resp checkin(Req r, String eventId, String attendeeId) {
        String sessionId = r.param("session_id");
        JsonObject s = sessionId == null ? null : find("sessions", "id", sessionId);
        if (s == null || attendee(eventId, attendeeId) == null) return Resp.json(404, error("404", "Session or attendee not found"));
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId++));
        c.addProperty("session_id", sessionId);
        c.addProperty("attendee_id", attendeeId);
        c.addProperty("checkin", r.param("checkin"));
        c.addProperty("checked_in_at", String.valueOf(now()));
        checkins.add(c);
        return Resp.json(200, c);
    }

    private Resp meetings(Req r, Tok tok, String eventId) {
        String uid = who(r, tok);
        JsonArray arr = new JsonArray();
        for (JsonObject m : filter(list("meetings"), "_event_id", eventId)) {
            if (!"confirmed".equals(str(m, "_status"))) continue;
            List<String> members = strings(m.get("_members"));
            if (uid != null && !members.contains(uid)) continue;
            JsonObject o = pub(m);
            // model MeetingMember (meeting_id, first_name, last_name, user_id, company, role, photo_url):
            // the other members of the meeting, the app shows the first one
            JsonArray mem = new JsonArray();
            for (String userId : members) {
                if (userId.equals(uid)) continue;
                JsonObject u = find("users", "id", userId);
                if (u == null) continue;
                JsonObject x = new JsonObject();
                x.addProperty("meeting_id", str(m, "id"));
                x.addProperty("user_id", userId);
                x.addProperty("first_name", str(u, "first_name"));
                x.addProperty("last_name", str(u, "last_name"));
                x.addProperty("company", str(u, "company"));
                x.addProperty("role", str(u, "role"));
                x.addProperty("photo_url", str(u, "photo_url"));
                mem.add(x);
            }
            o.add("members", mem);
            arr.add(o);
        }
        return Resp.json(200, arr);
    }

    // ------------------------------------------------------------------ speakers, sponsors, exhibitors

    private JsonObject speakerOut(JsonObject sp) {
        JsonObject o = pub(sp);
        String id = str(sp, "id");
        int n = 0;
        for (JsonObject s : list("sessions")) if (strings(s.get("_speakers")).contains(id)) n++;
        o.addProperty("num_sessions", String.valueOf(n));
        o.addProperty("rate", average("speaker", id));
        o.addProperty("full_name", str(sp, "first_name") + " " + str(sp, "last_name"));
        return o;
    }

    private Resp speakers(Req r, String eventId) {
        String type = r.param("type");
        String q = lower(firstNonNull(r.param("search"), r.param("q")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sp : filter(list("speakers"), "_event_id", eventId)) {
            if (type != null && !type.isEmpty() && !type.equals(str(sp, "type"))) continue;
            if (!q.isEmpty() && !lower(str(sp, "first_name") + " " + str(sp, "last_name") + " " + str(sp, "company")).contains(q)) continue;
            out.add(speakerOut(sp));
        }
        // SpeakersService (with type=…) parses a bare array; SpeakerRequest parses {"data": […]}
        return type != null ? arrayOf(out) : dataOf(out);
    }

    private Resp sponsors(Req r, String eventId) {
        String cat = r.param("category_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : filter(list("sponsors"), "event_id", eventId)) {
            if (cat != null && !cat.equals(str(s, "category_id"))) continue;
            out.add(s);
        }
        // SponsorService (api.conference.example) parses a bare array; SponsorRequest (api.example) {"data": […]}
        return "api.conference.example".equals(r.host) ? arrayOf(out) : dataOf(out);
    }

    private Resp exhibitors(Req r, String eventId) {
        String cat = r.param("category_id");
        String q = lower(firstNonNull(r.param("search"), r.param("q")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : filter(list("exhibitors"), "event_id", eventId)) {
            if (cat != null && !strings(x.get("categories")).contains(cat)) continue;
            if (!q.isEmpty() && !lower(str(x, "name") + " " + str(x, "company") + " " + str(x, "stand")).contains(q)) continue;
            out.add(exhibitorOut(x));
        }
        return dataOf(out);
    }

    /** Model Exhibitor: the seed keys plus rate. */
    private JsonObject exhibitorOut(JsonObject x) {
        JsonObject o = pub(x);
        o.addProperty("rate", average("exhibitor", str(x, "id")));
        return o;
    }

    private Resp exhibitorFilter(String eventId) {
        JsonObject o = new JsonObject();
        o.add("groups", toArray(filter(list("exhibitor_groups"), "_event_id", eventId)));
        o.add("categories", toArray(filter(list("exhibitor_categories"), "_event_id", eventId)));
        return Resp.json(200, o);
    }

    private Resp files(String resource, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : list("files")) if (resource.equals(str(f, "_resource")) && id.equals(str(f, "_resource_id"))) out.add(f);
        return arrayOf(out);
    }

    private Resp share(String eventId, String resource, String id) {
        JsonObject found = find(resource, "id", id);
        if (found == null) return Resp.json(404, error("404", "Not found"));
        JsonObject o = new JsonObject();
        o.addProperty("url", "https://events.example/share/" + eventId + "/" + resource + "/" + id);
        return Resp.json(200, o);
    }

    private Resp visited(String attendeeId) {
        return Resp.json(200, toArray(new ArrayList<>(visits.getOrDefault(attendeeId, new LinkedHashMap<>()).values())));
    }

    /** Exhibitor game: a scan records a visit (once per exhibitor); with sharing allowed, the staff get a lead. */
    private Resp visit(Req r, String eventId, String attendeeId, String exhibitorId) {
        JsonObject a = attendee(eventId, attendeeId);
        JsonObject x = find("exhibitors", "id", exhibitorId);
        if (a == null || x == null || !eventId.equals(str(x, "event_id"))) return Resp.json(404, error("404", "Attendee or exhibitor not found"));
        LinkedHashMap<String, JsonObject> mine = visits.computeIfAbsent(attendeeId, k -> new LinkedHashMap<>());
        if (!mine.containsKey(exhibitorId)) {
            JsonObject v = new JsonObject();
            v.addProperty("exhibitor_id", exhibitorId);
            v.addProperty("visited_at", String.valueOf(now()));
            boolean share = "1".equals(r.param("allowed_information_sharing"));
            v.addProperty("_attendee_id", attendeeId);
            v.addProperty("_allowed_information_sharing", share);
            mine.put(exhibitorId, v);
            if (share) {
                for (JsonElement st : x.getAsJsonArray("staff")) {
                    String staffUser = str(st.getAsJsonObject(), "user_id");
                    upsertLead(eventId, staffUser, attendeeId, "0", "Visited stand " + str(x, "stand"), false);
                }
            }
        }
        return visited(attendeeId);
    }

    // ------------------------------------------------------------------ attendees

    private Resp attendees(Req r, String eventId) {
        JsonObject event = find("events", "id", eventId);
        if (event == null) return Resp.json(404, error("404", "Event not found"));
        String userId = r.param("user_id");
        if (userId != null && "1".equals(str(event, "private_event")) && attendeeOfUser(userId, eventId) == null) {
            return Resp.json(400, error("403", "You don't have permissions to access this event attendees"));
        }
        String q = lower(firstNonNull(r.param("search"), r.param("q")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : filter(list("attendees"), "eventId", eventId)) {
            if (!q.isEmpty() && !lower(str(a, "first_name") + " " + str(a, "last_name") + " " + str(a, "company")).contains(q)) continue;
            out.add(attendeeOut(a));
        }
        return dataOf(out);
    }

    private JsonObject attendeeOut(JsonObject a) {
        JsonObject o = pub(a);
        JsonObject u = find("users", "id", str(a, "user_id"));
        if (u != null) o.addProperty("uid", str(u, "firebase_uid"));
        o.addProperty("updated", String.valueOf(now()));
        return o;
    }

    private JsonObject attendee(String eventId, String attendeeId) {
        for (JsonObject a : filter(list("attendees"), "eventId", eventId)) if (attendeeId.equals(str(a, "id"))) return attendeeOut(a);
        return null;
    }

    private JsonObject attendeeOfUser(String userId, String eventId) {
        for (JsonObject a : filter(list("attendees"), "eventId", eventId)) if (userId.equals(str(a, "user_id"))) return a;
        return null;
    }

    private int points(JsonObject a) {
        int p = a.has("_points") ? a.get("_points").getAsInt() : 0;
        return p + 10 * visits.getOrDefault(str(a, "id"), new LinkedHashMap<>()).size();
    }

    private List<JsonObject> ranking(String eventId) {
        List<JsonObject> all = new ArrayList<>(filter(list("attendees"), "eventId", eventId));
        all.sort(Comparator.comparingInt((JsonObject a) -> -points(a)).thenComparing(a -> str(a, "last_name")));
        List<JsonObject> out = new ArrayList<>();
        int rank = 0;
        for (JsonObject a : all) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(a, "id"));
            o.addProperty("user_id", str(a, "user_id"));
            o.addProperty("first_name", str(a, "first_name"));
            o.addProperty("last_name", str(a, "last_name"));
            o.addProperty("photo_url", str(a, "photo_url"));
            o.addProperty("points", points(a));
            o.addProperty("rank", ++rank);
            o.addProperty("eventId", eventId);
            o.addProperty("isFromClassification", true);
            out.add(o);
        }
        return out;
    }

    private Resp classification(Req r, String eventId, String attendeeId) {
        List<JsonObject> all = ranking(eventId);
        int limit = parseInt(r.param("limit"), 20);
        int offset = parseInt(r.param("offset"), 0);
        if (attendeeId != null) {
            int at = -1;
            for (int i = 0; i < all.size(); i++) if (attendeeId.equals(str(all.get(i), "id"))) at = i;
            if (at < 0) return Resp.json(404, error("404", "Attendee not found"));
            offset = Math.max(0, Math.min(at - limit / 2, all.size() - limit));
        }
        return arrayOf(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
    }

    private Resp follows(String userId) {
        JsonArray arr = new JsonArray();
        for (String other : likeSet(userId, "users")) {
            JsonObject o = new JsonObject();
            o.addProperty("user2_id", other);
            o.addProperty("status", "1");
            arr.add(o);
        }
        return Resp.json(200, arr);
    }

    /** Other attendees, best match first (shared answers to the filter questions), minus those reviewed. */
    private Resp highlighted(Req r, String eventId, String myAttendeeId) {
        JsonObject me = attendee(eventId, myAttendeeId);
        if (me == null) return Resp.json(404, error("404", "Attendee not found"));
        Set<String> reviewed = new LinkedHashSet<>();
        if (r.param("reviewed") != null) for (String s : r.param("reviewed").split(",")) reviewed.add(s.trim());
        int skip = parseInt(r.param("skip"), 0);
        JsonObject responses = obj(seed, "question_responses");
        List<String> mine = strings(responses.get(str(me, "user_id")));
        Set<String> starred = likeSet(str(me, "user_id"), "users");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : filter(list("attendees"), "eventId", eventId)) {
            if (str(a, "id").equals(myAttendeeId) || reviewed.contains(str(a, "id"))) continue;
            List<String> theirs = strings(responses.get(str(a, "user_id")));
            int common = 0;
            for (String opt : theirs) if (mine.contains(opt)) common++;
            JsonObject o = new JsonObject();
            o.addProperty("attendee_id", str(a, "id"));
            o.addProperty("user_id", str(a, "user_id"));
            o.addProperty("first_name", str(a, "first_name"));
            o.addProperty("last_name", str(a, "last_name"));
            o.addProperty("company", str(a, "company"));
            o.addProperty("role", str(a, "role"));
            o.addProperty("photo_url", str(a, "photo_url"));
            o.addProperty("status", starred.contains(str(a, "user_id")) ? "starred" : "pending");
            o.addProperty("order", common);
            out.add(o);
        }
        // the card's place in this ranking: 1 for the most shared answers
        out.sort(Comparator.comparingInt(o -> -o.get("order").getAsInt()));
        for (int i = 0; i < out.size(); i++) out.get(i).addProperty("order", String.valueOf(i + 1));
        JsonObject res = new JsonObject();
        res.add("attendees", toArray(out.subList(Math.min(skip, out.size()), out.size())));
        return Resp.json(200, res);
    }

    private Resp starred(String eventId, String myAttendeeId) {
        JsonObject me = attendee(eventId, myAttendeeId);
        if (me == null) return Resp.json(404, error("404", "Attendee not found"));
        JsonArray ids = new JsonArray();
        for (String uid : likeSet(str(me, "user_id"), "users")) {
            JsonObject a = attendeeOfUser(uid, eventId);
            if (a != null) ids.add(str(a, "id"));
        }
        JsonObject o = new JsonObject();
        o.add("attendee_ids", ids);
        return Resp.json(200, o);
    }

    private Resp questions(String eventId) {
        JsonObject o = new JsonObject();
        for (JsonObject q : filter(list("questions"), "event_id", eventId)) {
            JsonObject x = new JsonObject();
            x.addProperty("id", str(q, "id"));
            x.addProperty("title", str(q, "title"));
            x.add("order", q.get("order"));
            x.add("options", q.get("options").deepCopy());
            o.add(str(q, "id"), x);
        }
        return Resp.json(200, o);
    }

    private Resp questionResponses(String eventId) {
        JsonObject all = obj(seed, "question_responses");
        JsonObject o = new JsonObject();
        for (JsonObject a : filter(list("attendees"), "eventId", eventId)) {
            String uid = str(a, "user_id");
            if (all.has(uid)) o.add(uid, all.get(uid).deepCopy());
        }
        return Resp.json(200, o);
    }

    private Resp registrationAnswers(String attendeeId, boolean publicOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : list("registration_answers")) {
            if (!attendeeId.equals(str(q, "attendee_id"))) continue;
            if (publicOnly && !q.get("public").getAsBoolean()) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "question", "type", "language", "response"}) o.addProperty(k, str(q, k));
            out.add(o);
        }
        return arrayOf(out);
    }

    // ------------------------------------------------------------------ leads

    private Resp leadsOf(String eventId, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : leads) if (eventId.equals(str(l, "eventId")) && str(l, "user_id").equals(userId)) out.add(l);
        return arrayOf(out);
    }

    private Resp saveLead(Req r, Tok tok, String eventId) {
        String uid = who(r, tok);
        String attendeeId = r.param("attendee_id");
        if (uid == null) return Resp.json(400, error("400", "No user logged in"));
        if (attendeeId == null || attendee(eventId, attendeeId) == null) return Resp.json(404, error("404", "Attendee not found"));
        upsertLead(eventId, uid, attendeeId, firstNonNull(r.param("rate"), "0"), firstNonNull(r.param("note"), ""),
                "true".equals(r.param("swap_and_save")));
        return leadsOf(eventId, uid);
    }

    private void upsertLead(String eventId, String userId, String attendeeId, String rate, String note, boolean swap) {
        JsonObject lead = null;
        for (JsonObject l : leads) {
            if (eventId.equals(str(l, "eventId")) && userId.equals(str(l, "user_id")) && attendeeId.equals(str(l, "attendee_id"))) lead = l;
        }
        if (lead == null) {
            lead = new JsonObject();
            lead.addProperty("id", String.valueOf(nextId++));
            lead.addProperty("eventId", eventId);
            lead.addProperty("user_id", userId);
            lead.addProperty("attendee_id", attendeeId);
            leads.add(lead);
        }
        lead.addProperty("rate", rate);
        lead.addProperty("note", note);
        if (swap) {
            // swap and save: the scanned attendee gets the scanner as a lead too
            for (JsonObject me : filter(list("attendees"), "eventId", eventId)) {
                if (userId.equals(str(me, "user_id"))) {
                    JsonObject other = attendee(eventId, attendeeId);
                    if (other != null) upsertLead(eventId, str(other, "user_id"), str(me, "id"), "0", "", false);
                }
            }
        }
    }

    // ------------------------------------------------------------------ login, OTP, user

    private JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : list("users")) if (str(u, "email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private Resp loginMethods(Req r) {
        JsonObject u = userByEmail(r.param("user"));
        JsonObject o = new JsonObject();
        o.add("methods", u == null ? new JsonArray() : u.get("login_methods").deepCopy());
        return Resp.json(200, o);
    }

    /** Sends a 6-digit code (kept for otpTtl seconds); the body is empty (the app parses a String). */
    private Resp otpRequest(Req r) {
        JsonObject u = userByEmail(r.param("user"));
        if (u != null && strings(u.get("login_methods")).contains("otp")) {
            Code c = new Code();
            c.email = str(u, "email").toLowerCase(Locale.ROOT);
            c.code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
            c.expiresAt = now() + otpTtl;
            otps.put(c.email, c);
            mail(c.email, "Your access code", "Your access code is " + c.code + ". It expires in " + (otpTtl / 60) + " minutes.");
        }
        return new Resp(200, "text/plain; charset=utf-8", new byte[0]);
    }

    private Resp consumeOtp(Req r) {
        String email = r.param("user") == null ? "" : r.param("user").trim().toLowerCase(Locale.ROOT);
        Code c = otps.get(email);
        String given = r.param("otp") == null ? "" : r.param("otp").trim();
        if (c == null || !c.code.equals(given)) return Resp.json(400, error("401", "Unauthorized"));
        otps.remove(email);
        if (c.expiresAt < now()) return Resp.json(400, error("410", "The code has expired"));
        Code auth = new Code();
        auth.email = email;
        auth.code = randomToken();
        auth.expiresAt = now() + otpTtl;
        otpAuth.put(auth.code, auth);
        JsonObject o = new JsonObject();
        o.addProperty("auth_token", auth.code);
        JsonArray clients = new JsonArray();
        for (String cid : strings(userByEmail(email).get("clients"))) {
            JsonObject cl = new JsonObject();
            cl.add("client", clientOut(cid));
            clients.add(cl);
        }
        o.add("clients", clients);
        return Resp.json(200, o);
    }

    private Resp login(Req r, Tok tok) {
        JsonObject u = userByEmail(r.param("user"));
        if (u == null || !str(u, "password").equals(r.param("password")) || !strings(u.get("login_methods")).contains("password")) {
            return Resp.json(400, error("400", "Incorrect user or password"));
        }
        return loggedIn(u, r.param("client_id"), tok);
    }

    private Resp loginOtp(Req r, Tok tok) {
        Code auth = otpAuth.get(r.param("auth_token") == null ? "" : r.param("auth_token"));
        if (auth == null || auth.expiresAt < now()) return Resp.json(400, error("401", "Unauthorized"));
        Resp out = loggedIn(userByEmail(auth.email), r.param("client_id"), tok);
        if (out.status == 200) otpAuth.remove(auth.code);
        return out;
    }

    /** Client choice, then UserInfo; the app token is bound to the user from now on. */
    private Resp loggedIn(JsonObject u, String clientId, Tok tok) {
        List<String> clients = strings(u.get("clients"));
        if (clientId == null || clientId.isEmpty()) {
            if (clients.size() > 1) {
                JsonObject err = error("409", "Multiple clients");
                JsonArray list = new JsonArray();
                for (String cid : clients) {
                    // model MulticlientError.Client: id, name
                    JsonObject c = new JsonObject();
                    c.addProperty("id", cid);
                    c.addProperty("name", str(client(cid), "name"));
                    list.add(c);
                }
                err.add("clients", list);
                return Resp.json(400, err);
            }
            clientId = clients.isEmpty() ? "" : clients.get(0);
        } else if (!clients.contains(clientId)) {
            return Resp.json(400, error("400", "Token data 'client_id' does not match required value '" + (clients.isEmpty() ? "" : clients.get(0)) + "'"));
        }
        tok.userId = str(u, "id");
        return userInfo(str(u, "id"), clientId, tok);
    }

    private Resp userInfo(String userId, String clientId, Tok tok) {
        JsonObject u = find("users", "id", userId);
        if (u == null) return Resp.json(404, error("404", "User not found"));
        if (clientId == null) clientId = strings(u.get("clients")).isEmpty() ? "" : strings(u.get("clients")).get(0);
        JsonObject client = client(clientId);
        JsonObject user = pub(u);
        user.addProperty("clientUuid", str(client, "uuid"));
        user.addProperty("qr", "USR-" + userId);
        // model UserInfo: user (User), client (Client), client_uuid, firebase_token
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.add("client", clientOut(clientId));
        o.addProperty("client_uuid", str(client, "uuid"));
        o.addProperty("firebase_token", firebaseCustomToken(str(u, "firebase_uid")));
        return Resp.json(200, o);
    }

    /** An unsigned JWT whose "uid" claim is the user's Firebase uid (read by the Firebase stand-in). */
    private static String firebaseCustomToken(String uid) {
        // The token built here has "alg" set to "none", an empty signature part and no "iss" or
        // "sub" claim. A Firebase custom token is an RS256 JWT signed with a service account's
        // private key, with that account's email as "iss" and "sub", and Firebase Authentication
        // rejects a custom token whose signature does not verify.
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("uid", uid);
        claims.addProperty("iat", now());
        claims.addProperty("exp", now() + 3600);
        claims.addProperty("aud", "https://identitytoolkit.googleapis.com/google.identity.identitytoolkit.v1.IdentityToolkit");
        return b.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "company", "role", "phone", "site_url", "long_bio",
            "motto", "facebook_url", "twitter_user", "linkedin_url", "latitude", "longitude"};

    private Resp updateProfile(Req r, Tok tok, String userId) {
        if (userId.isEmpty()) userId = firstNonNull(r.param("user_id"), tok.userId == null ? "" : tok.userId);
        JsonObject u = find("users", "id", userId);
        if (u == null) return Resp.json(400, error("404", "User not found"));
        for (String f : PROFILE_FIELDS) {
            String val = r.param(f);
            if (val != null && !"null".equals(val)) u.addProperty(f, val);
        }
        // the attendee rows of the user follow the profile
        for (JsonObject a : list("attendees")) {
            if (!userId.equals(str(a, "user_id"))) continue;
            for (String f : PROFILE_FIELDS) if (a.has(f) && u.has(f)) a.add(f, u.get(f).deepCopy());
        }
        return userInfo(userId, null, tok);
    }

    private Resp savePhoto(Req r, String userId) {
        JsonObject u = find("users", "id", userId);
        if (u == null) return Resp.json(400, error("404", "User not found"));
        byte[] image = multipartFile(r);
        if (image == null || image.length == 0) return Resp.json(400, error("400", "No photo"));
        String path = "/uploads/" + userId + "/" + (nextId++) + ".png";
        uploads.put(path, image);
        String url = "https://media.example" + path;
        u.addProperty("photo_url", url);
        for (JsonObject a : list("attendees")) if (userId.equals(str(a, "user_id"))) a.addProperty("photo_url", url);
        JsonObject o = new JsonObject();
        o.addProperty("photo_url", url);
        return Resp.json(200, o);
    }

    private static byte[] multipartFile(Req r) {
        String ct = r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) return r.body;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").trim();
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary));
        if (start < 0) return null;
        start += 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (end < 0) return null;
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private Resp firebaseUid(String userId) {
        JsonObject u = find("users", "id", userId);
        if (u == null) return Resp.json(404, error("404", "User not found"));
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(u, "firebase_uid"));
        return Resp.json(200, o);
    }

    private Resp resetPassword(String email, boolean html) {
        JsonObject u = userByEmail(email);
        if (u == null) {
            return html ? Resp.html(404, page("Recover password", "<p>No account uses that address.</p>"))
                    : Resp.json(404, error("404", "User not found"));
        }
        String key = randomToken();
        mail(str(u, "email"), "Reset your password", "Open https://portal.example/account/reset/" + key + " to choose a new password.");
        if (html) return Resp.html(200, page("Recover password", "<p>We have sent you an e-mail.</p>"));
        JsonObject o = new JsonObject();
        o.addProperty("status", "sent");
        return Resp.json(200, o);
    }

    // ------------------------------------------------------------------ terms

    private List<JsonObject> termsFor(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list("terms")) {
            String ev = str(t, "event_id");
            if (ev.isEmpty() || attendeeOfUser(userId, ev) != null) out.add(t);
        }
        return out;
    }

    private JsonObject termOut(JsonObject t, String userId) {
        JsonObject o = pub(t);
        o.addProperty("accepted", String.valueOf(accepted(userId).contains(str(t, "id"))));
        return o;
    }

    private Resp termsNeeded(String userId) {
        if (find("users", "id", userId) == null) return Resp.json(404, error("404", "User not found"));
        int pending = 0;
        for (JsonObject t : termsFor(userId)) if (!accepted(userId).contains(str(t, "id"))) pending++;
        JsonObject o = new JsonObject();
        o.addProperty("pending", pending > 0);
        return Resp.json(200, o);
    }

    private Resp terms(Req r, String userId) {
        if (find("users", "id", userId) == null) return Resp.json(404, error("404", "User not found"));
        boolean pendingOnly = "1".equals(r.param("pending"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : termsFor(userId)) {
            if (pendingOnly && accepted(userId).contains(str(t, "id"))) continue;
            out.add(termOut(t, userId));
        }
        return dataOf(out);
    }

    /** Form field "terms": the app's AcceptTerms text; any JSON holding the term id (id / term_id) and a signature. */
    private Resp acceptTerms(Req r, String userId) {
        if (find("users", "id", userId) == null) return Resp.json(404, error("404", "User not found"));
        String raw = firstNonNull(r.param("terms"), r.json == null ? null : r.json.toString());
        List<String> ids = new ArrayList<>();
        String signature = "";
        if (raw != null) {
            try {
                JsonElement e = JsonParser.parseString(raw);
                collect(e, ids);
                signature = findKey(e, "signature");
            } catch (RuntimeException notJson) {
                Matcher m = Pattern.compile("(?:term_id|id)\\W+(\\w+)").matcher(raw);
                while (m.find()) ids.add(m.group(1));
            }
        }
        JsonObject last = null;
        for (String id : ids) {
            JsonObject t = find("terms", "id", id);
            if (t == null || !termsFor(userId).contains(t)) continue;
            accepted(userId).add(id);
            termSignatures.put(userId + ":" + id, signature == null ? "" : signature);
            last = termOut(t, userId);
        }
        if (last == null) return Resp.json(400, error("400", "No term to accept"));
        return Resp.json(200, last);
    }

    private static void collect(JsonElement e, List<String> ids) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collect(x, ids);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new String[]{"term_id", "termId", "id"}) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) {
                ids.add(o.get(k).getAsString());
                return;
            }
        }
        for (String k : o.keySet()) collect(o.get(k), ids);
    }

    private static String findKey(JsonElement e, String key) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).isJsonPrimitive()) return o.get(key).getAsString();
            for (String k : o.keySet()) {
                String f = findKey(o.get(k), key);
                if (f != null) return f;
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                String f = findKey(x, key);
                if (f != null) return f;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ notes

    private Resp saveNote(Req r, String userId, String noteId) {
        if (find("users", "id", userId) == null) return Resp.json(400, error("404", "User not found"));
        String text = r.param("note");
        if (text == null) return Resp.json(400, error("400", "A note needs a text"));
        JsonObject n = null;
        if (noteId != null) {
            for (JsonObject x : notes) if (noteId.equals(str(x, "id")) && userId.equals(str(x, "user_id"))) n = x;
            if (n == null) return Resp.json(404, error("404", "Note not found"));
        } else {
            n = new JsonObject();
            n.addProperty("id", String.valueOf(nextId++));
            n.addProperty("user_id", userId);
            notes.add(n);
        }
        n.addProperty("note", text);
        if (r.param("resource_type") != null) n.addProperty("resource_type", r.param("resource_type"));
        if (r.param("resource_id") != null) n.addProperty("resource_id", r.param("resource_id"));
        return Resp.json(200, n);
    }

    private Resp deleteNote(String userId, String noteId) {
        boolean removed = notes.removeIf(x -> noteId.equals(str(x, "id")) && userId.equals(str(x, "user_id")));
        if (!removed) return Resp.json(404, error("404", "Note not found"));
        JsonObject o = new JsonObject();
        o.addProperty("id", noteId);
        o.addProperty("deleted", true);
        return Resp.json(200, o);
    }

    // ------------------------------------------------------------------ likes

    private static String likeKind(String segment) {
        switch (segment) {
            case "like_session": return "sessions";
            case "like_speaker": return "speakers";
            case "like_sponsor": return "sponsors";
            case "like_exhibitor": return "exhibitors";
            case "follow_user": return "users";
            default: return null;
        }
    }

    private Resp like(String userId, String kind, String id, boolean add) {
        if (find("users", "id", userId) == null) return Resp.json(400, error("404", "User not found"));
        JsonObject target = find(kind, "id", id);
        if (target == null) return Resp.json(404, error("404", "Not found"));
        if (add) likeSet(userId, kind).add(id);
        else likeSet(userId, kind).remove(id);
        JsonObject o = kind.equals("users") ? attendeeOfFollowedUser(target) : kind.equals("sessions") ? sessionOut(target, userId)
                : kind.equals("speakers") ? speakerOut(target) : kind.equals("exhibitors") ? exhibitorOut(target) : pub(target);
        return Resp.json(200, o);
    }

    /** Model Attendee for a followed user: the user's attendee row, else the profile fields Attendee shares with User. */
    private JsonObject attendeeOfFollowedUser(JsonObject user) {
        for (JsonObject a : list("attendees")) if (str(user, "id").equals(str(a, "user_id"))) return attendeeOut(a);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", str(user, "id"));
        for (String k : new String[]{"first_name", "last_name", "company", "role", "photo_url", "email", "motto", "long_bio",
                "public_account", "facebook_url", "twitter_user", "linkedin_url", "googleplus_url", "site_url"}) {
            o.addProperty(k, str(user, k));
        }
        o.addProperty("uid", str(user, "firebase_uid"));
        return o;
    }

    /** Sync of offline likes: form "likes" is a JSON list; ids under user2_id / speaker_id / sponsor_id / session ids. */
    private Resp syncLikes(Req r, String userId, String kind, boolean add) {
        if (find("users", "id", userId) == null) return Resp.json(400, error("404", "User not found"));
        String raw = r.param("likes");
        int n = 0;
        if (raw != null && !raw.isEmpty()) {
            JsonElement e;
            try {
                e = JsonParser.parseString(raw);
            } catch (RuntimeException bad) {
                return Resp.json(400, error("400", "likes is not JSON"));
            }
            JsonArray arr = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonObject()) arr.add(e);
            for (JsonElement x : arr) {
                String id = null;
                if (x.isJsonPrimitive()) id = x.getAsString();
                else if (x.isJsonObject()) {
                    JsonObject o = x.getAsJsonObject();
                    for (String k : new String[]{"user2_id", "speaker_id", "sponsor_id", "exhibitor_id", "event_session_id", "session_id", "sessionId", "id"}) {
                        if (o.has(k) && !o.get(k).isJsonNull()) {
                            id = o.get(k).getAsString();
                            break;
                        }
                    }
                }
                if (id == null) continue;
                if (add) likeSet(userId, kind).add(id);
                else likeSet(userId, kind).remove(id);
                n++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("count", n);
        return Resp.json(200, o);
    }

    /** LikeResource of the user bound to the token (or user_id): {"sessions","sponsors","exhibitors","speakers"}. */
    private Resp likeResource(Req r, Tok tok) {
        String uid = who(r, tok);
        String eventId = r.seg.get(1);
        JsonObject o = new JsonObject();
        for (String kind : new String[]{"sessions", "speakers", "sponsors", "exhibitors"}) {
            JsonArray arr = new JsonArray();
            if (uid != null) {
                for (String id : likeSet(uid, kind)) {
                    JsonObject x = find(kind, "id", id);
                    if (x != null && eventId.equals(eventOf(x))) arr.add(id);
                }
            }
            o.add(kind, arr);
        }
        return Resp.json(200, o);
    }

    // ------------------------------------------------------------------ rates

    private Resp rate(Req r, String kind, String userId, String id) {
        if (find(kind.equals("speaker") ? "speakers" : "sessions", "id", id) == null) return Resp.json(404, error("404", "Not found"));
        Map<String, String> m = rates.computeIfAbsent(kind + ":" + id, k -> new LinkedHashMap<>());
        if (r.method.equals("PUT")) {
            String value = r.param("rate");
            double d;
            try {
                d = Double.parseDouble(value);
            } catch (RuntimeException e) {
                return Resp.json(400, error("400", "rate must be a number"));
            }
            if (d < 0 || d > 5) return Resp.json(400, error("400", "rate must be between 0 and 5"));
            m.put(userId, value);
        }
        // RateService.RateInfo: id, userId, speakerId (no key for a session id), rate (the user's own rate)
        JsonObject o = new JsonObject();
        o.addProperty("id", kind + "-" + id + "-" + userId);
        o.addProperty("userId", userId);
        if (kind.equals("speaker")) o.addProperty("speakerId", id);
        o.addProperty("rate", m.getOrDefault(userId, "0"));
        return Resp.json(200, o);
    }

    private String average(String kind, String id) {
        Map<String, String> m = rates.get(kind + ":" + id);
        if (m == null || m.isEmpty()) return "0";
        double sum = 0;
        for (String v : m.values()) sum += Double.parseDouble(v);
        return String.format(Locale.ROOT, "%.1f", sum / m.size());
    }

    // ------------------------------------------------------------------ video calls, push

    private Resp videoCall(String id) {
        JsonObject vc = find("videocalls", "id", id);
        if (vc == null) return Resp.json(404, error("404", "Video call not found"));
        JsonObject session = new JsonObject();
        session.addProperty("session_id", str(vc, "session_id"));
        session.addProperty("event_id", str(vc, "event_id"));
        JsonObject user = new JsonObject();
        user.addProperty("title", str(vc, "title"));
        user.addProperty("token", "vc-" + sha256Hex(str(vc, "session_id")).substring(0, 16));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("video_call_session_config", session);
        o.add("video_call_user_config", user);
        return Resp.json(200, o);
    }

    private Resp push(Req r) {
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(nextId++));
        for (String k : new String[]{"user_id", "event_id", "to", "notification", "data"}) p.addProperty(k, r.param(k));
        pushes.add(p);
        return Resp.json(200, p);
    }

    // ------------------------------------------------------------------ web views and other hosts' pages

    private Resp survey(Req r, Tok tok) {
        String uid = who(r, tok);
        String key = r.api;
        if (r.method.equals("POST")) {
            JsonObject a = new JsonObject();
            a.addProperty("survey", key);
            a.addProperty("user_id", uid);
            a.addProperty("rating", r.param("rating"));
            a.addProperty("comment", r.param("comment"));
            surveyAnswers.add(a);
            return Resp.html(200, page("Survey", "<p>Thank you for your answer.</p>"));
        }
        for (JsonObject a : surveyAnswers) {
            if (key.equals(str(a, "survey")) && String.valueOf(uid).equals(str(a, "user_id"))) {
                return Resp.html(200, page("Survey", "<p>You have already answered this survey.</p>"));
            }
        }
        return Resp.html(200, page("Survey", "<form method='post'><label>Rating <input name='rating' type='number' min='1' max='5'></label>"
                + "<label>Comment <textarea name='comment'></textarea></label><button>Send</button></form>"));
    }

    private Resp registrationForm(Req r, Tok tok, String eventId) {
        String uid = who(r, tok);
        JsonObject event = find("events", "id", eventId);
        if (event == null) return Resp.html(404, page("Registration", "<p>Event not found.</p>"));
        if (r.method.equals("POST")) {
            if (uid == null) return Resp.html(400, page("Registration", "<p>Please log in first.</p>"));
            completed(uid).add(eventId);
            return Resp.html(200, page("Registration", "<p>Registration for " + esc(str(event, "title")) + " completed.</p>"));
        }
        if (uid != null && completed(uid).contains(eventId)) {
            return Resp.html(200, page("Registration", "<p>You have already completed the form.</p>"));
        }
        return Resp.html(200, page("Registration for " + esc(str(event, "title")),
                "<form method='post'><label>Job title <input name='job'></label><button>Register</button></form>"));
    }

    private Resp oneToOnePage(Req r, Tok tok, String eventId) {
        String uid = who(r, tok);
        if (uid == null) return Resp.html(200, page("1-2-1 meetings", "<p>Please log in to see your meetings.</p>"));
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonObject m : filter(list("meetings"), "_event_id", eventId)) {
            if (!strings(m.get("_members")).contains(uid)) continue;
            sb.append("<li>").append(esc(str(m, "id"))).append(" table ").append(esc(str(m, "table_id")))
                    .append(" (").append(esc(str(m, "_status"))).append(")</li>");
        }
        return Resp.html(200, page("1-2-1 meetings", sb.append("</ul>").toString()));
    }

    private Resp redirectPage(Req r, Tok tok, String eventId) {
        String destiny = firstNonNull(r.param("destiny"), "");
        if (!destiny.startsWith("https://")) return Resp.html(400, page("Redirect", "<p>Unknown destination.</p>"));
        String uid = who(r, tok);
        JsonObject u = uid == null ? null : find("users", "id", uid);
        return Resp.html(200, page("Redirect", "<p>" + (u == null ? "Guest" : esc(str(u, "first_name")))
                + ", continue to <a href='" + esc(destiny) + "'>" + esc(destiny) + "</a> (event " + esc(eventId) + ").</p>"));
    }

    /** Pages and images outside /api/v2/: password recovery, uploaded photos, images, web pages. */
    private Resp web(Req r) {
        String path = r.rawPath;
        if (path.equals("/account/forgot_password_mobile")) {
            if (r.method.equals("POST")) return resetPassword(r.param("email"), true);
            return Resp.html(200, page("Recover password", "<form method='post'><input name='email' type='email'><button>Send</button></form>"));
        }
        if (uploads.containsKey(path)) return new Resp(200, "image/png", uploads.get(path));
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.startsWith("/img/")) {
            return new Resp(200, "image/png", png());
        }
        if (lower.endsWith(".pdf")) {
            return new Resp(200, "application/pdf", ("%PDF-1.1\n% " + path + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        return Resp.html(200, page(r.host + path, "<p>Page " + esc(path) + " on " + esc(r.host) + ".</p>"));
    }

    private static byte[] pngCache;

    /** A 1×1 grey PNG for every image URL. */
    private static synchronized byte[] png() {
        if (pngCache == null) {
            pngCache = Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");
        }
        return pngCache;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    // ------------------------------------------------------------------ helpers

    private void mail(String to, String subject, String body) {
        outbox.add(new String[]{to, subject, body});
        System.out.println("[backend stand-in] mail to " + to + ": " + subject + " - " + body);
    }

    /** The user of a call: user_id in the query/body, else the user who logged in with this app token. */
    private static String who(Req r, Tok tok) {
        String u = r.param("user_id");
        if (u != null && !u.isEmpty()) return u;
        return tok.userId;
    }

    private JsonObject client(String id) {
        JsonObject c = find("clients", "id", id);
        return c == null ? new JsonObject() : c;
    }

    /** Model Client: id, name, main_domain (the client's uuid travels as UserInfo.client_uuid). */
    private JsonObject clientOut(String id) {
        JsonObject c = client(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("main_domain", str(c, "main_domain"));
        return o;
    }

    private LinkedHashSet<String> likeSet(String userId, String kind) {
        return likes.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashSet<>());
    }

    private LinkedHashSet<String> accepted(String userId) {
        return termsAccepted.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private LinkedHashSet<String> completed(String userId) {
        return registrationCompleted.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(name) && seed.get(name).isJsonArray()) for (JsonElement e : seed.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> in, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) if (value.equals(str(o, key))) out.add(o);
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The event of a seed row: event_id, or _event_id where the app model has no event id (Speaker). */
    private static String eventOf(JsonObject o) {
        String e = str(o, "event_id");
        return e.isEmpty() ? str(o, "_event_id") : e;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    /** Copy without the keys the app must never see. */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = o.deepCopy();
        for (String k : new ArrayList<>(c.keySet())) if (HIDDEN.contains(k) || k.startsWith("_")) c.remove(k);
        return c;
    }

    private static JsonArray toArray(List<JsonObject> in) {
        JsonArray a = new JsonArray();
        for (JsonObject o : in) a.add(pub(o));
        return a;
    }

    private static Resp arrayOf(List<JsonObject> in) {
        return Resp.json(200, toArray(in));
    }

    private static Resp dataOf(List<JsonObject> in) {
        JsonObject o = new JsonObject();
        o.add("data", toArray(in));
        return Resp.json(200, o);
    }

    private static Resp one(JsonObject o, String notFound) {
        return o == null ? Resp.json(404, error("404", notFound)) : Resp.json(200, pub(o));
    }

    static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static String firstNonNull(String a, String b) {
        return a != null ? a : b;
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static String randomToken() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    public static String sha256Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
