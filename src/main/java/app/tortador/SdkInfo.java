/*
 * Reads version and module information from the native engine through AIEngine.aiengine_opt and
 * holds it in one lazily created shared instance. The constructor fills a 2048-byte buffer, parses
 * the version JSON, and takes "version_number" or, failing that, a part cut from the version
 * string. encodeVersion then packs that part into a long. The fixed version fields describe this
 * wrapper, not the engine.
 */
package app.tortador;

import androidx.annotation.NonNull;

import com.chivox.AIEngine;

import ai.engine.FileUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInfo {

    public static SdkInfo instance;

    public final int versionMajor = 3;

    public final int versionMinor = 0;

    public final int versionPatch = 2;

    public final int versionTweak = 0;

    public final String versionBuild = "";

    /**
     * With the values above this is 3.0.2; versionTweak is not included.
     */
    public final String version = versionMajor + "."
            + versionMinor + "." + versionPatch + versionBuild;

    public String commonSdkVersion = "";

    public String commonSdkModules;

    public long versionNumber = 0;

    public SdkInfo() {
        byte[] textBuf = new byte[2048];
        Arrays.fill(textBuf, (byte) 0);
        // The native call reports how many bytes it wrote, and bytesToString reads only that many.
        int writeLen = AIEngine.aiengine_opt(0, AIEngine.AIENGINE_OPT_GET_VERSION, textBuf, 2048);
        final String text = FileUtils.bytesToString(textBuf, writeLen);
        JSONObject json = null;
        try {
            json = new JSONObject(text);
            if (json.has("version")) {
                this.commonSdkVersion = json.getString("version");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // This local shadows the versionNumber field, which is assigned only once encoding is
        // done.
        String versionNumber = "";
        // json stays null when parsing failed. In that case, or when the key is absent, the
        // version string is used, but only if one was read.
        if (json != null && json.has("version_number")) {
            try {
                versionNumber = json.getString("version_number");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else if (!"".equals(this.commonSdkVersion)) {
            versionNumber = extractBuildNumber(this.commonSdkVersion);
        }

        this.versionNumber = encodeVersion(versionNumber);

        // The buffer is cleared again so leftover version bytes cannot mix into the module text.
        Arrays.fill(textBuf, (byte) 0);
        writeLen = AIEngine.aiengine_opt(0, AIEngine.AIENGINE_OPT_GET_MODULES, textBuf, 2048);
        this.commonSdkModules = FileUtils.bytesToString(textBuf, writeLen);
    }

    /**
     * The second-to-last dash-separated part is returned, so "1.2.3-4-x" gives "4"; fewer than
     * three parts give "".
     */
    public static String extractBuildNumber(String versionStr) {
        String[] parts = versionStr.split("-");
        if (parts.length > 2) {
            return parts[parts.length - 2];
        }
        return "";
    }

    public static long encodeVersion(String version) {
        if (version.isEmpty()) {
            return 0;
        }
        int[] intArr = new int[4];
        String[] strArr = version.split("\\.");
        int len = strArr.length < 4 ? strArr.length : 4;
        for (int i = 0; i < len; i++) {
            try {
                intArr[i] = Integer.parseInt(strArr[i]);
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
        long res = 0;
        for (int i = 0; i < 4; i++) {
            // Values above 255 keep only their low 8 bits.
            int byte_ = intArr[i] & 0xFF;
            res += byte_;
            if (i == 3) {
                break;
            }
            // The shift is skipped after the fourth byte so that it stays in the lowest position.
            res <<= 8;
        }
        return res;
    }

    public static SdkInfo getInstance() {
        // The second check under the class lock stops two first callers from both constructing.
        if (instance == null) {
            synchronized (SdkInfo.class) {
                if (instance == null) {
                    instance = new SdkInfo();
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    public String toString() {
        return "SdkInfo{" +
                "versionMajor=" + versionMajor +
                ", versionMinor=" + versionMinor +
                ", versionPatch=" + versionPatch +
                ", versionTweak=" + versionTweak +
                ", versionBuild='" + versionBuild + '\'' +
                ", version='" + version + '\'' +
                ", commonSdkVersion='" + commonSdkVersion + '\'' +
                ", commonSdkModules='" + commonSdkModules + '\'' +
                '}';
    }
}
