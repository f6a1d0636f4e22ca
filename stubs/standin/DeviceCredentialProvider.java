/*
 * Keeps passkeys in one static list shared by every instance and by the static clear method, so a
 * passkey made through one provider object can be fetched through another until clear is called.
 * Creation checks the exclude list, makes an ID and key pair, and adds the passkey only after its
 * response JSON is built. Retrieval takes the first match by relying party and allow list, raises
 * its counter and signs. Every outcome, including an error caught from malformed JSON, reaches the
 * callback through the given executor.
 */
package standin;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CreatePublicKeyCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPublicKeyCredentialOption;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnknownException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.NoCredentialException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for the device's passkey provider (the system credential service, which the host has
 * not): the served androidx.credentials library finds it as a device provider through a service's
 * "androidx.credentials.CREDENTIAL_PROVIDER_KEY" meta-data naming this class. Creating a passkey
 * makes an EC P-256 key pair kept in memory and answers the public key with the client data;
 * getting one signs the authenticator data and the client data's hash (WebAuthn's layout) with
 * the key of a passkey for the request's relying party.
 */
public class DeviceCredentialProvider implements CredentialProvider {

    /** The origin the client data names (an app's origin form). */
    public static final String ORIGIN = "android:apk-key-hash:standin";

    private static final class Passkey {
        String id, rpId, userId;
        KeyPair keys;
        int counter;
    }

    private static final List<Passkey> PASSKEYS = new CopyOnWriteArrayList<>();
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();

    public DeviceCredentialProvider(Context context) {
    }

    /** Forgets every passkey made so far (a fresh device). */
    public static void clear() {
        PASSKEYS.clear();
    }

    @Override
    public boolean isAvailableOnDevice() {
        // Fixed at true here, whereas the library's own providers answer by what the device
        // supports, such as its Android version.
        return true;
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        // The cancellation signal is never read and no prompt is shown, unlike a real device
        // provider, which shows system UI for the user to confirm before a passkey is made or
        // used.
        try {
            if (!(request instanceof CreatePublicKeyCredentialRequest)) throw new IllegalArgumentException("only passkeys");
            JSONObject options = new JSONObject(((CreatePublicKeyCredentialRequest) request).getRequestJson());
            Passkey passkey = new Passkey();
            passkey.rpId = options.getJSONObject("rp").getString("id");
            passkey.userId = options.getJSONObject("user").getString("id");
            JSONArray exclude = options.optJSONArray("excludeCredentials");
            for (Passkey known : PASSKEYS) {
                for (int i = 0; exclude != null && i < exclude.length(); i++) {
                    if (known.id.equals(exclude.getJSONObject(i).optString("id"))) {
                        throw new IllegalStateException("a passkey for this account is already on the device");
                    }
                }
            }
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            passkey.id = B64.encodeToString(raw);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            passkey.keys = generator.generateKeyPair();
            byte[] clientData = clientData("webauthn.create", options.getString("challenge"));
            JSONObject response = new JSONObject()
                    .put("clientDataJSON", B64.encodeToString(clientData))
                    .put("authenticatorData", B64.encodeToString(authenticatorData(passkey)))
                    .put("publicKey", B64.encodeToString(passkey.keys.getPublic().getEncoded()))
                    .put("publicKeyAlgorithm", -7)
                    .put("transports", new JSONArray().put("internal"));
            String json = credential(passkey, response).toString();
            PASSKEYS.add(passkey);
            CreateCredentialResponse result = new CreatePublicKeyCredentialResponse(json);
            executor.execute(() -> callback.onResult(result));
        } catch (Exception e) {
            executor.execute(() -> callback.onError(new CreateCredentialUnknownException(e.getMessage())));
        }
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        try {
            for (CredentialOption option : request.getCredentialOptions()) {
                if (!(option instanceof GetPublicKeyCredentialOption)) continue;
                JSONObject options = new JSONObject(((GetPublicKeyCredentialOption) option).getRequestJson());
                Passkey passkey = find(options);
                if (passkey == null) {
                    executor.execute(() -> callback.onError(new NoCredentialException("no passkey for " + options.optString("rpId"))));
                    return;
                }
                passkey.counter++;
                byte[] clientData = clientData("webauthn.get", options.getString("challenge"));
                byte[] authenticatorData = authenticatorData(passkey);
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(passkey.keys.getPrivate());
                signature.update(authenticatorData);
                signature.update(MessageDigest.getInstance("SHA-256").digest(clientData));
                JSONObject response = new JSONObject()
                        .put("clientDataJSON", B64.encodeToString(clientData))
                        .put("authenticatorData", B64.encodeToString(authenticatorData))
                        .put("signature", B64.encodeToString(signature.sign()))
                        .put("userHandle", passkey.userId);
                GetCredentialResponse result = new GetCredentialResponse(new PublicKeyCredential(credential(passkey, response).toString()));
                executor.execute(() -> callback.onResult(result));
                return;
            }
            executor.execute(() -> callback.onError(new NoCredentialException("no passkey requested")));
        } catch (Exception e) {
            executor.execute(() -> callback.onError(new GetCredentialUnknownException(e.getMessage())));
        }
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                  Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Reports success without changing any state, unlike the system provider, which passes the
        // request on to the credential service; passkeys stay in the list until clear is called.
        executor.execute(() -> callback.onResult(null));
    }

    /** The first passkey of the request's relying party that its allow list (if any) names. */
    private static Passkey find(JSONObject options) throws Exception {
        String rpId = options.optString("rpId");
        JSONArray allow = options.optJSONArray("allowCredentials");
        for (Passkey passkey : PASSKEYS) {
            if (!passkey.rpId.equals(rpId)) continue;
            if (allow == null || allow.length() == 0) return passkey;
            for (int i = 0; i < allow.length(); i++) {
                if (passkey.id.equals(allow.getJSONObject(i).optString("id"))) return passkey;
            }
        }
        return null;
    }

    private static JSONObject credential(Passkey passkey, JSONObject response) throws Exception {
        return new JSONObject()
                .put("id", passkey.id)
                .put("rawId", passkey.id)
                .put("type", "public-key")
                .put("authenticatorAttachment", "platform")
                .put("response", response)
                .put("clientExtensionResults", new JSONObject());
    }

    private static byte[] clientData(String type, String challenge) throws Exception {
        return new JSONObject()
                .put("type", type)
                .put("challenge", challenge)
                .put("origin", ORIGIN)
                .put("crossOrigin", false)
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    /** SHA-256 of the relying party ID, the flags (user present and verified) and the sign counter. */
    private static byte[] authenticatorData(Passkey passkey) throws Exception {
        byte[] rpIdHash = MessageDigest.getInstance("SHA-256").digest(passkey.rpId.getBytes(StandardCharsets.UTF_8));
        return ByteBuffer.allocate(37).put(rpIdHash).put((byte) 0x05).putInt(passkey.counter).array();
    }
}
