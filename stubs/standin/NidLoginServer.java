package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the sign-in service on loopback (the service itself is not rebuilt). It answers the
 * paths the sign-in library calls, computed from the request and its own small account list:
 * POST /nidlogin.login (mode token: the token and its HMAC signature; sso and req_token: the
 * session cookie; login: ID and password, also as GET with no mode; sns: a provider's user and access token
 * linked to an ID, else the join page; passkey: an ID whose passkey it has just verified), POST /nidlogin.logout, GET /login/api/appenv (cookie
 * refresh), POST /login/ext/getStatusList (saved IDs' status), POST /user2/api/ure/verification (trusted-device check: a txId), GET /login/ext/getSecretIDList (confident IDs), GET /login/api/otn (one-time number), GET /m (NNB cookie) and POST /_store (log
 * collector; lines kept in {@link #logs}), GET /naver.oauth (modes req_ac_xauth and check_ac_xauth, also as POST:
 * ID and password as for login, answered with the token; mode req_join_xauth: the login token
 * a web join hands the app, exchanged once for a sign-in, see {@link #join}; mode del_xauth: the
 * simple-login token it names is dropped from its account), and the passkey paths (see {@link #passkey}). Sign-in answers are the library's XML (loginInfo,
 * additionalUserInfo, oauth, and rsakey: the server's own RSA key, under which the password
 * of an ID/password sign-in comes encrypted); a session is the cookie pair NID_AUT/NID_SES it sets.
 * Run: java standin.NidLoginServer [port].
 */
public class NidLoginServer implements AutoCloseable {

    /** One account: ID, password, simple-login token and token secret. */
    public static final class Account {
        public final String id, password, token, secret;

        public Account(String id, String password, String token, String secret) {
            this.id = id;
            this.password = password;
            this.token = token;
            this.secret = secret;
        }
    }

    private final ServerSocket server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** IDs that have a confident ID ("writer" from the start). */
    public final java.util.Set<String> confident = ConcurrentHashMap.newKeySet();
    private final AtomicInteger counter = new AtomicInteger();
    /** Log lines posted to /_store, and the paths requested, in order. */
    public final List<String> logs = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The Cookie header of each log posted to /_store ("" when it had none), in order. */
    public final List<String> logCookies = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Passkeys: the web page's session keys (key to ID), open requests (request ID to ID, challenge
     *  and kind), registered public keys and their owners, and the IDs signed in by passkey, in order. */
    private final Map<String, String> passkeySessions = new ConcurrentHashMap<>();
    private final Map<String, String[]> passkeyRequests = new ConcurrentHashMap<>();
    private final Map<String, java.security.PublicKey> passkeyKeys = new ConcurrentHashMap<>();
    private final Map<String, String> passkeyOwners = new ConcurrentHashMap<>();
    public final List<String> passkeySignIns = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The relying party the passkeys are made for. */
    public static final String RP_ID = "nid.standin";

    /** The server's own RSA key pair, handed out (name, exponent, modulus) with every sign-in answer. */
    private final java.security.KeyPair keyPair;
    public final String keyName;

    public NidLoginServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        try {
            java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        keyName = "standin" + Integer.toHexString(keyPair.getPublic().hashCode() & 0xffffff);
        addAccount(new Account("reader", "reader-pass", "token-reader", "secret-reader"));
        addAccount(new Account("writer", "writer-pass", "token-writer", "secret-writer"));
        confident.add("writer");
        Thread thread = new Thread(this::serve, "NidLoginServer");
        thread.setDaemon(true);
        thread.start();
    }

    public void addAccount(Account account) {
        accounts.put(account.id, account);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** Session cookie value for an ID, as a signed-in browser would hold it. */
    public String openSession(String id) {
        String aut = "aut" + counter.incrementAndGet() + id.hashCode();
        sessions.put(aut, id);
        return aut;
    }

    /** Login tokens of finished web joins (token to ID), each good for one sign-in. */
    private final Map<String, String> joinTokens = new ConcurrentHashMap<>();

    /**
     * A web join of a new ID finishing on the server: the account is made (its simple-login token
     * and secret derived from the ID) and the login token the join page hands the app is returned.
     */
    public String join(String id) {
        accounts.putIfAbsent(id, new Account(id, "", "token-" + id, "secret-" + id));
        String token = "join" + counter.incrementAndGet() + Integer.toHexString(id.hashCode());
        joinTokens.put(token, id);
        return token;
    }

    /** Social accounts ("provider:user ID there" to the provider's access token and the ID it signs in). */
    private final Map<String, String[]> socialLinks = new ConcurrentHashMap<>();

    /** Links a provider's user (and the access token the provider gives the app for it) to an ID. */
    public void linkSocial(String idpType, String idpId, String accessToken, String id) {
        socialLinks.put(idpType + ":" + idpId, new String[]{accessToken, id});
    }

    /** IDs whose passkey the server has just verified, each good for one passkey sign-in. */
    private final java.util.Set<String> passkeyVerified = ConcurrentHashMap.newKeySet();

    /** A passkey session key for an ID, as the sign-in web page hands it to the app (token_help). */
    public String openPasskeySession(String id) {
        String key = "pk" + counter.incrementAndGet() + Integer.toHexString(id.hashCode());
        passkeySessions.put(key, id);
        return key;
    }

    /** The passkeys registered to an ID. */
    public List<String> passkeysOf(String id) {
        List<String> ids = new ArrayList<>();
        passkeyOwners.forEach((credential, owner) -> { if (owner.equals(id)) ids.add(credential); });
        return ids;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(socket);
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') line.write(c);
        return line.toString("UTF-8");
    }

    private String idStatus(String json) {
        StringBuilder out = new StringBuilder("[");
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("\\{\\s*\"id\"\\s*:\\s*\"([^\"]*)\"\\s*,\\s*\"token\"\\s*:\\s*\"([^\"]*)\"\\s*\\}").matcher(json);
        while (m.find()) {
            String id = m.group(1);
            int at = id.indexOf('@');
            Account account = accounts.get(at < 0 ? id : id.substring(0, at));
            boolean available = account != null && account.token.equals(m.group(2));
            if (out.length() > 1) out.append(',');
            out.append("{\"id\":\"").append(id).append("\",\"isConfidentId\":")
                    .append(account != null && confident.contains(account.id)).append(",\"isAvailable\":")
                    .append(available).append('}');
        }
        return out.append(']').toString();
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String requestLine = readLine(in);
        if (requestLine.isEmpty()) return;
        String[] parts = requestLine.split(" ");
        String method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h; !(h = readLine(in)).isEmpty(); ) {
            int i = h.indexOf(':');
            if (i > 0) headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
        }
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        byte[] body = in.readNBytes(length);
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> params = form(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
        if ("POST".equals(method) && !path.equals("/_store")) params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        Map<String, String> cookies = cookies(headers.getOrDefault("cookie", ""));
        requests.add(method + " " + path + " " + params.getOrDefault("mode", ""));

        List<String> setCookies = new ArrayList<>();
        String type = "text/xml; charset=UTF-8";
        String answer;
        int status = 200;
        String sessionId = sessions.get(cookies.getOrDefault("NID_AUT", ""));
        switch (path) {
            case "/nidlogin.login":
                answer = login(params, sessionId, setCookies);
                break;
            case "/nidlogin.logout":
                if (cookies.containsKey("NID_AUT")) sessions.remove(cookies.get("NID_AUT"));
                setCookies.add("NID_AUT=; Domain=.naver.com; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                setCookies.add("NID_SES=; Domain=.naver.com; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                if (headers.getOrDefault("content-type", "").startsWith("application/json")) {
                    // The library's JSON form of the logout (login.remote.LoginApi.getLogoutResult).
                    type = "application/json; charset=UTF-8";
                    answer = oauthJson("SUCCESS", "logout", null);
                } else {
                    answer = xml("SUCCESS", "logout", null, null);
                }
                break;
            case "/naver.oauth":
                if (params.getOrDefault("mode", "").endsWith("_ac_xauth")) {
                    // An ID/password sign-in that also issues the simple-login token, in XML (version 1).
                    answer = login(params, sessionId, setCookies);
                    break;
                }
                type = "application/json; charset=UTF-8";
                answer = oauth(params, setCookies);
                break;
            case "/login/api/appenv":
                if (sessionId != null) {
                    setCookies.add("NID_SES=ses" + counter.incrementAndGet() + "; Domain=.naver.com; Path=/");
                    answer = xml("Success", "refreshed", sessionId, null);
                } else {
                    answer = xml("Failure", "no session", null, null);
                }
                break;
            case "/login/ext/getSecretIDList":
                // The listed IDs that have a confident ID (the stand-in's confident set).
                type = "application/json; charset=UTF-8";
                StringBuilder ids = new StringBuilder();
                for (String id : params.getOrDefault("idlist", "").split(",")) {
                    if (!confident.contains(id.replace("@naver.com", ""))) continue;
                    if (ids.length() > 0) ids.append(',');
                    ids.append('"').append(id).append('"');
                }
                answer = "{\"ret_msg\":\"success\",\"ret_data\":[" + ids + "]}";
                break;
            case "/login/ext/getStatusList":
                // {"idList":[{"id","token"}...],"device_id"}: each saved ID is usable while its
                // token is the account's current one; confident as the confident set says.
                type = "application/json; charset=UTF-8";
                answer = idStatus(new String(body, StandardCharsets.UTF_8));
                break;
            case "/login/api/otn":
                type = "application/json; charset=UTF-8";
                if (sessionId != null) {
                    int number = Math.abs((sessionId + counter.incrementAndGet()).hashCode()) % 100000000;
                    answer = "{\"stat\":\"SUCCESS\",\"number\":\"" + String.format("%08d", number)
                            + "\",\"expires_in\":\"180\",\"id\":\"" + sessionId + "\",\"desc\":\"\",\"code\":0}";
                } else {
                    answer = "{\"stat\":\"FAIL\",\"code\":401,\"desc\":\"no session\"}";
                }
                break;
            case "/user2/api/ure/verification":
                // The trusted-device check: the device's parameters come encrypted and signed
                // (JSON "c" and "h"); the transaction ID is made from the request.
                type = "application/json; charset=UTF-8";
                String check = new String(body, StandardCharsets.UTF_8);
                answer = check.contains("\"c\"") && check.contains("\"h\"")
                        ? "{\"success\":true,\"txId\":\"tx" + Integer.toHexString((target + check).hashCode()) + "\"}"
                        : "{\"success\":false}";
                break;
            case "/passkey/web/api":
            case "/passkey/api/eligibility":
            case "/passkey/api/registration/options":
            case "/passkey/api/registration/result":
            case "/passkey/api/authentication/options":
            case "/passkey/api/authentication/result":
                type = "application/json; charset=UTF-8";
                answer = passkey(path, params, sessionId, new String(body, StandardCharsets.UTF_8));
                break;
            case "/m":
                type = "text/plain";
                if (!cookies.containsKey("NNB")) {
                    setCookies.add("NNB=NNB" + Integer.toHexString(counter.incrementAndGet() * 7919) + "; Domain=.naver.com; Path=/");
                }
                answer = "";
                break;
            case "/_store":
                type = "application/json";
                synchronized (logCookies) {
                    logCookies.add(headers.getOrDefault("cookie", ""));
                    logs.add(new String(body, StandardCharsets.UTF_8));
                }
                answer = "{}";
                break;
            default:
                status = 404;
                type = "text/plain";
                answer = "not found";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n");
        head.append("Content-Type: ").append(type).append("\r\n");
        head.append("Content-Length: ").append(out.length).append("\r\n");
        for (String c : setCookies) head.append("Set-Cookie: ").append(c).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        OutputStream os = socket.getOutputStream();
        os.write(head.toString().getBytes(StandardCharsets.UTF_8));
        os.write(out);
        os.flush();
    }

    /**
     * The passkey paths. The web ones (cmd getRegistrationOptions, sendRegistrationResult,
     * getAuthenticationOptions, sendAuthenticationResult) act for the ID of their session key (an
     * unknown key answers resultCode -9, session expired); the SDK ones for the signed-in cookie's
     * ID. Options carry a fresh challenge under a request ID; a registration keeps the credential's
     * public key when its client data names that challenge; an assertion must name the challenge
     * and carry a signature of the authenticator data and client data hash under a key registered to
     * the same ID.
     */
    private String passkey(String path, Map<String, String> params, String sessionId, String body) {
        boolean web = path.equals("/passkey/web/api");
        String id = web ? passkeySessions.get(params.getOrDefault("sessionKey", "")) : sessionId;
        String command = web ? params.getOrDefault("cmd", "") : path.substring("/passkey/api/".length());
        // The app's sign-in screen asks with no session: its options name no ID (any passkey of the
        // relying party may answer) and the passkey's owner is the ID verified.
        boolean signIn = id == null && !web && command.startsWith("authentication/");
        if (id == null && !signIn) {
            return web ? "{\"status\":\"EXPIRED\",\"success\":true,\"resultCode\":-9,\"resultMsg\":\"session expired\"}"
                    : "{\"status\":1,\"success\":false,\"isPasskeyNudgeTarget\":false}";
        }
        switch (command) {
            case "eligibility":
                return "{\"isPasskeyNudgeTarget\":" + passkeysOf(id).isEmpty() + "}";
            case "getRegistrationOptions":
            case "registration/options": {
                if (web && !id.equals(params.get("id"))) return result(web, false, "the ID is not the session's", "null");
                String requestId = challenge(id, "create");
                StringBuilder exclude = new StringBuilder();
                for (String credential : passkeysOf(id)) {
                    if (exclude.length() > 0) exclude.append(',');
                    exclude.append("{\"type\":\"public-key\",\"id\":\"").append(credential).append("\",\"transports\":[\"internal\"]}");
                }
                String user = Base64.getUrlEncoder().withoutPadding().encodeToString(id.getBytes(StandardCharsets.UTF_8));
                return result(web, true, "", "{\"username\":\"" + id + "\",\"requestId\":\"" + requestId
                        + "\",\"publicKeyCredentialCreationOptions\":{\"rp\":{\"name\":\"Sign-in stand-in\",\"id\":\"" + RP_ID
                        + "\"},\"user\":{\"name\":\"" + id + "\",\"id\":\"" + user + "\",\"displayName\":\"" + id
                        + "\"},\"challenge\":\"" + passkeyRequests.get(requestId)[1]
                        + "\",\"pubKeyCredParams\":[{\"type\":\"public-key\",\"alg\":-7}],\"timeout\":60000,\"excludeCredentials\":["
                        + exclude + "],\"authenticatorSelection\":{\"authenticatorAttachment\":\"platform\",\"residentKey\":\"required\","
                        + "\"requireResidentKey\":true,\"userVerification\":\"required\"},\"attestation\":\"none\"}}");
            }
            case "getAuthenticationOptions":
            case "authentication/options": {
                List<String> credentials = signIn ? new ArrayList<>() : passkeysOf(id);
                if (!signIn && credentials.isEmpty()) return result(web, false, "no passkey registered", "null");
                String requestId = challenge(signIn ? "" : id, "get");
                StringBuilder allow = new StringBuilder();
                for (String credential : credentials) {
                    if (allow.length() > 0) allow.append(',');
                    allow.append("{\"type\":\"public-key\",\"id\":\"").append(credential).append("\",\"transports\":[\"internal\"]}");
                }
                return result(web, true, "", "{\"username\":\"" + (signIn ? "" : id) + "\",\"requestId\":\"" + requestId
                        + "\",\"publicKeyCredentialRequestOptions\":{\"challenge\":\"" + passkeyRequests.get(requestId)[1]
                        + "\",\"timeout\":60000,\"rpId\":\"" + RP_ID + "\",\"allowCredentials\":[" + allow
                        + "],\"userVerification\":\"required\"}}");
            }
            case "sendRegistrationResult":
            case "registration/result": {
                String[] request = passkeyRequests.remove(field(body, "requestId"));
                if (request == null || !request[0].equals(id) || !request[2].equals("create")) return result(web, false, "unknown request", "null");
                String clientData = decode(field(body, "clientDataJSON"));
                if (!"webauthn.create".equals(field(clientData, "type")) || !request[1].equals(field(clientData, "challenge"))) {
                    return result(web, false, "the client data does not answer the challenge", "null");
                }
                try {
                    java.security.PublicKey key = java.security.KeyFactory.getInstance("EC").generatePublic(
                            new java.security.spec.X509EncodedKeySpec(Base64.getUrlDecoder().decode(field(body, "publicKey"))));
                    String credential = field(body, "id");
                    passkeyKeys.put(credential, key);
                    passkeyOwners.put(credential, id);
                    return result(web, true, "", "\"" + credential + "\"");
                } catch (Exception e) {
                    return result(web, false, "the public key could not be read", "null");
                }
            }
            case "sendAuthenticationResult":
            case "authentication/result": {
                String[] request = passkeyRequests.remove(field(body, "requestId"));
                String credential = field(body, "id");
                java.security.PublicKey key = passkeyKeys.get(credential);
                if (signIn && request != null && request[0].isEmpty()) id = passkeyOwners.get(credential);
                if (id == null || request == null || !request[0].equals(signIn ? "" : id) || !request[2].equals("get") || key == null
                        || !id.equals(passkeyOwners.get(credential))) {
                    return result(web, false, "unknown request or passkey", "null");
                }
                String clientDataJson = field(body, "clientDataJSON");
                String clientData = decode(clientDataJson);
                try {
                    byte[] authenticatorData = Base64.getUrlDecoder().decode(field(body, "authenticatorData"));
                    byte[] rpIdHash = java.security.MessageDigest.getInstance("SHA-256").digest(RP_ID.getBytes(StandardCharsets.UTF_8));
                    java.security.Signature signature = java.security.Signature.getInstance("SHA256withECDSA");
                    signature.initVerify(key);
                    signature.update(authenticatorData);
                    signature.update(java.security.MessageDigest.getInstance("SHA-256").digest(Base64.getUrlDecoder().decode(clientDataJson)));
                    boolean valid = "webauthn.get".equals(field(clientData, "type")) && request[1].equals(field(clientData, "challenge"))
                            && java.util.Arrays.equals(rpIdHash, java.util.Arrays.copyOf(authenticatorData, 32))
                            && signature.verify(Base64.getUrlDecoder().decode(field(body, "signature")));
                    if (!valid) return result(web, false, "the passkey signature does not verify", "null");
                } catch (Exception e) {
                    return result(web, false, "the assertion could not be read", "null");
                }
                passkeySignIns.add(id);
                passkeyVerified.add(id);
                return result(web, true, "", "\"" + id + "\"");
            }
            default:
                return result(web, false, "unknown command " + command, "null");
        }
    }

    /**
     * GET /naver.oauth in its JSON form (login_info, additional_user_info, oauth_v1_result, rsakey).
     * mode req_join_xauth: a join's login token (access_token) signs its ID in once, with the
     * session cookies and the account's token; an unknown or used token answers AuthFail.
     */
    private String oauth(Map<String, String> params, List<String> setCookies) {
        String mode = params.getOrDefault("mode", "");
        if (mode.equals("del_xauth")) {
            // The account whose simple-login token the request names loses it: that token signs
            // in no more (a later sign-in that asks for a token gets a new one).
            String token = params.getOrDefault("oauth_token", "");
            for (Account account : accounts.values()) {
                if (token.isEmpty() || !account.token.equals(token)) continue;
                accounts.put(account.id, new Account(account.id, account.password,
                        "token-" + account.id + "-" + counter.incrementAndGet(), account.secret));
                return oauthJson("SUCCESS", "", null);
            }
            return oauthJson("AuthFail", "unknown token", null);
        }
        if (!mode.equals("req_join_xauth")) return oauthJson("BadRequest", "unknown mode " + mode, null);
        if (params.getOrDefault("oauth_signature", "").isEmpty()) return oauthJson("OauthFault", "the request is not signed", null);
        String id = joinTokens.remove(params.getOrDefault("access_token", ""));
        if (id == null) return oauthJson("AuthFail", "The join has expired. Please sign in.", null);
        Account account = accounts.get(id);
        setCookies.add("NID_AUT=" + openSession(id) + "; Domain=.naver.com; Path=/");
        setCookies.add("NID_SES=ses" + counter.incrementAndGet() + "; Domain=.naver.com; Path=/");
        return oauthJson("Success", "", account);
    }

    private String oauthJson(String code, String text, Account account) {
        java.security.interfaces.RSAPublicKey key = (java.security.interfaces.RSAPublicKey) keyPair.getPublic();
        StringBuilder s = new StringBuilder("{\"login_info\":{\"issue_datetype\":\"now\",\"code\":\"").append(code)
                .append("\",\"text\":\"").append(text).append("\",\"title\":\"\",\"timestamp\":")
                .append(System.currentTimeMillis() / 1000).append("},\"additional_user_info\":{");
        if (account != null) {
            s.append("\"id\":\"").append(account.id).append("\",\"id_type\":\"normal\",\"id_no\":\"")
                    .append(Math.abs(account.id.hashCode())).append("\"},\"oauth_v1_result\":{\"token\":\"")
                    .append(account.token).append("\",\"token_secret\":\"").append(account.secret).append("\"");
        }
        return s.append("},\"rsakey\":{\"keyname\":\"").append(keyName).append("\",\"evalue\":\"")
                .append(key.getPublicExponent().toString(16)).append("\",\"nvalue\":\"")
                .append(key.getModulus().toString(16).toUpperCase()).append("\"}}").toString();
    }

    /** A fresh challenge for an ID under a new request ID (returned). */
    private String challenge(String id, String kind) {
        byte[] random = new byte[32];
        new java.security.SecureRandom().nextBytes(random);
        String requestId = "req" + counter.incrementAndGet();
        passkeyRequests.put(requestId, new String[]{id, Base64.getUrlEncoder().withoutPadding().encodeToString(random), kind});
        return requestId;
    }

    /** A passkey answer: the web form (status text, resultCode, resultMsg) or the SDK one (status 0 or 1). */
    private static String result(boolean web, boolean success, String message, String result) {
        String status = web ? "\"" + (success ? "OK" : "FAIL") + "\"" : (success ? "0" : "1");
        return "{\"status\":" + status + ",\"success\":" + success + ",\"resultCode\":" + (success ? 0 : 1)
                + ",\"resultMsg\":\"" + message + "\",\"result\":" + result + "}";
    }

    /** The first string value of a key in a JSON text ("" if none). */
    private static String field(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + java.util.regex.Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String decode(String base64url) {
        try {
            return new String(Base64.getUrlDecoder().decode(base64url), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private String login(Map<String, String> params, String sessionId, List<String> setCookies) {
        String mode = params.getOrDefault("mode", "");
        String id = params.getOrDefault("id", "");
        Account account = accounts.get(id.replace("@naver.com", ""));
        switch (mode) {
            case "token": {
                if (account == null || !account.token.equals(params.get("token"))) {
                    return xml("TokenExpire", "token is not valid", null, null);
                }
                String expected = hmac(account.secret, id + "|" + params.getOrDefault("ts", ""));
                if (!expected.equals(params.get("sig"))) return xml("OauthFault", "signature does not match", null, null);
                return signIn(account, setCookies, false);
            }
            case "sso":
                if (sessionId == null) return xml("LoginFault", "no session", null, null);
                return signIn(accounts.get(sessionId), setCookies, false);
            case "req_token":
                if (sessionId == null) return xml("LoginFault", "no session", null, null);
                return signIn(accounts.get(sessionId), setCookies, true);
            case "":
            case "req_ac_xauth":
            case "check_ac_xauth":
            case "login": {
                // encpw: session key, ID and password, each after a one-char length, RSA-encrypted
                // under the key encnm names; only this server's own current key can be read.
                if (!keyName.equals(params.get("encnm"))) {
                    return xml("LoginFault", "The sign-in key has changed. Please try again.", null, null);
                }
                String[] fields = decrypt(params.getOrDefault("encpw", ""));
                if (fields == null) return xml("LoginFault", "The sign-in data could not be read.", null, null);
                Account named = accounts.get(fields[1].replace("@naver.com", ""));
                if (named == null || fields[2].isEmpty()) {
                    return xml("LoginFault", "Enter your ID and password.", null, null);
                }
                if (!named.password.equals(fields[2])) {
                    return xml("LoginFault", "The ID or password you entered is incorrect.", null, null);
                }
                return signIn(named, setCookies, true);
            }
            case "sns": {
                // the provider's user and its access token must be one linked to an ID
                String[] link = socialLinks.get(params.getOrDefault("idp_type", "") + ":" + params.getOrDefault("idp_id", ""));
                if (link == null) {
                    // no ID has this provider's user yet: the answer sends the app to the join page
                    return xml("LoginFault", "", null, null)
                            .replace("</loginInfo>", "<inapp_view>" + baseUrl() + "/join/sns</inapp_view></loginInfo>");
                }
                if (!link[0].equals(params.get("access_token"))) {
                    return xml("LoginFault", "The sign-in with this provider could not be confirmed.", null, null);
                }
                return signIn(accounts.get(link[1]), setCookies, "1".equals(params.get("req_token")));
            }
            case "passkey": {
                String verified = params.getOrDefault("passkey_result", "");
                if (!passkeyVerified.remove(verified)) return xml("LoginFault", "The passkey is not verified.", null, null);
                return signIn(accounts.get(verified), setCookies, true);
            }
            default:
                return xml("BadRequest", "unknown mode " + mode, null, null);
        }
    }

    private String signIn(Account account, List<String> setCookies, boolean withToken) {
        if (account == null) return xml("LoginFault", "no account", null, null);
        String aut = openSession(account.id);
        setCookies.add("NID_AUT=" + aut + "; Domain=.naver.com; Path=/");
        setCookies.add("NID_SES=ses" + counter.incrementAndGet() + "; Domain=.naver.com; Path=/");
        return xml("SUCCESS", "", account.id, withToken ? account : null);
    }

    /** The three length-prefixed fields (session key, ID, password) of encpw, or null. */
    private String[] decrypt(String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keyPair.getPrivate());
            String text = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
            String[] fields = new String[3];
            int at = 0;
            for (int f = 0; f < 3; f++) {
                int length = text.charAt(at);
                fields[f] = text.substring(at + 1, at + 1 + length);
                at += 1 + length;
            }
            return fields;
        } catch (Exception e) {
            return null;
        }
    }

    private String xml(String code, String text, String id, Account token) {
        java.security.interfaces.RSAPublicKey key = (java.security.interfaces.RSAPublicKey) keyPair.getPublic();
        String answer = xmlBody(code, text, id, token);
        return answer.substring(0, answer.length() - "</nid>".length())
                + "<rsakey><rsa-keyname>" + keyName + "</rsa-keyname><rsa-evalue>"
                + key.getPublicExponent().toString(16) + "</rsa-evalue><rsa-nvalue>"
                + key.getModulus().toString(16).toUpperCase() + "</rsa-nvalue></rsakey></nid>";
    }

    private static String xmlBody(String code, String text, String id, Account token) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><nid>");
        s.append("<loginInfo><code>").append(code).append("</code><text>").append(text == null ? "" : text)
                .append("</text><timestamp>").append(System.currentTimeMillis() / 1000).append("</timestamp></loginInfo>");
        if (id != null) {
            s.append("<additionalUserInfo><id>").append(id).append("</id><id_type>normal</id_type><id_no>")
                    .append(Math.abs(id.hashCode())).append("</id_no></additionalUserInfo>");
        }
        if (token != null) {
            s.append("<oauth><token>").append(token.token).append("</token><token_secret>").append(token.secret)
                    .append("</token_secret></oauth>");
        }
        return s.append("</nid>").toString();
    }

    static String hmac(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> form(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, String> cookies(String header) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : header.split(";\\s*")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
        }
        return map;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        NidLoginServer server = new NidLoginServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("sign-in stand-in on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
