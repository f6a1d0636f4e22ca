package app.tortador;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import ai.engine.EngineException;
import ai.engine.FileUtils;
import ai.engine.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Unpacks bundled assets into one subdirectory per asset under a target root. An MD5 of each
 * asset, stored inside that subdirectory, lets unchanged assets be skipped on later runs.
 */
public class AssetExtractor {

    /**
     * Returns true whenever the directory or its stored hash cannot be trusted. It returns false
     * only when the stored text equals currHash exactly. A read failure is rethrown as
     * EngineException.
     */
    public static boolean needsUpdate(@NonNull File targetRoot, @NonNull File hashFile, @NonNull String currHash) throws EngineException {
        if (!targetRoot.exists()) return true;
        if (!targetRoot.isDirectory()) {
            return true;
        }
        if (!hashFile.exists()) return true;
        if (hashFile.isDirectory()) {
            // A directory in the hash file's place would block writing the new hash after
            // extraction, so it is removed here.
            FileUtils.deleteRecursively(hashFile);
            return true;
        }
        String lastHash;
        try {
            lastHash = FileUtils.readFileText(hashFile);
        } catch (IOException ex) {
            throw new EngineException("file read fail: " + hashFile.toString(), ex);
        }
        return !lastHash.equals(currHash);
    }

    /**
     * Builds {"enable":1, "<root element>":{"resDirPath":..., "reslm":...}} from each named
     * resource directory. Null, blank and non-directory names are skipped. Names are trimmed
     * first. Two directories whose conf.xml files share a root name leave only the later entry,
     * because put replaces it.
     */
    public static JSONObject buildResourceConfig(File resRoot, String[] resNames) throws JSONException, IOException {
        if (resRoot == null) {
            throw new IOException("'resRoot' is null");
        }
        if (!resRoot.isDirectory()) {
            throw new IOException("'resRoot' not a dir: " + resRoot.toString());
        }
        if (resNames == null) {
            throw new IOException("'resNames' is null");
        }
        JSONObject root = new JSONObject();
        root.put("enable", 1);

        for (String resName : resNames) {
            if (resName == null) continue;
            resName = resName.trim();
            if (resName.isEmpty()) continue;
            File resDir = new File(resRoot, resName);
            if (!resDir.isDirectory()) continue;
            File[] filesInside = resDir.listFiles();
            if (filesInside == null) continue;
            String coreName = null;
            String binFilePath = null;
            String lmFilePath = null;
            for (int i = 0; i < filesInside.length; i++) {
                File file = filesInside[i];
                // The test runs on the full path, so any file name ending in "conf.xml" matches,
                // not only an exact "conf.xml".
                if (file.getAbsolutePath().endsWith("conf.xml")) {
                    File confXml = file;

                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    try {
                        // refuse DOCTYPE declarations so external entities are never resolved
                        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // feature not supported by this parser
                    }
                    DocumentBuilder dBuilder;
                    try {
                        dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(new FileInputStream(confXml));

                        // This is the document's first child. It is the root element only when no
                        // comment or processing instruction comes before it.
                        Node coreNode = doc.getFirstChild();
                        if (coreNode != null) {
                            coreName = coreNode.getNodeName();
                            NodeList coreChildren = coreNode.getChildNodes();
                            if (coreChildren != null) {
                                for (int j = 0; j < coreChildren.getLength(); j++) {
                                    Node node = coreChildren.item(j);
                                    if (node != null) {
                                        // Only direct children of the root are read. If "bin" or
                                        // "lm" repeats, the last one wins.
                                        if (node.getNodeName().equals("bin")) {
                                            binFilePath = node.getTextContent();
                                        } else if (node.getNodeName().equals("lm")) {
                                            lmFilePath = node.getTextContent();
                                        }
                                    }
                                }
                            }
                        }

                    } catch (ParserConfigurationException | SAXException | IOException ex) {
                        // Parse errors are logged, not thrown, so one bad file never aborts the
                        // whole config.
                        Logger.error("chivox", "xml parse: " + ex.getMessage());
                    }

                    if (coreName != null) {
                        JSONObject coreCfg = new JSONObject();
                        if (binFilePath != null) {
                            // A leading "/" is still joined onto resDir, not treated as absolute.
                            // With resDir /r, both "/a.bin" and "a.bin" give "/r/a.bin". Text
                            // content is not trimmed.
                            if (binFilePath.startsWith("/")) {
                                coreCfg.put("resDirPath", resDir.getAbsolutePath() + binFilePath);
                            } else {
                                coreCfg.put("resDirPath", resDir.getAbsolutePath() + File.separator + binFilePath);
                            }
                        }
                        if (lmFilePath != null) {
                            if (lmFilePath.startsWith("/")) {
                                coreCfg.put("reslm", resDir.getAbsolutePath() + lmFilePath);
                            } else {
                                coreCfg.put("reslm", resDir.getAbsolutePath() + File.separator + lmFilePath);
                            }
                        }
                        // An entry is added even when neither path was found; it is then an empty
                        // object.
                        root.put(coreName, coreCfg);
                    }
                }
            }
        }

        return root;
    }

    /**
     * @return null if success, otherwise return error message
     */
    public static String extractAsset(AssetManager assetMng, final String assetName,
                                      File targetRoot, final ProgressCallback callback) {
        if (assetMng == null) {
            return "extract fail: 'assetMng' is null";
        }
        if (assetName == null) {
            return "extract fail: 'assetName' is null'";
        }
        if (targetRoot == null) {
            return "extract fail: 'targetRoot' is null";
        }
        if (!targetRoot.exists()) {
            if (!targetRoot.mkdirs()) {
                return "extract fail: create 'targetRoot' directory fail: " + targetRoot.getAbsolutePath();
            }
        } else {
            if (targetRoot.isFile()) {
                return "extract fail: 'targetRoot' is a file: " + targetRoot.getAbsolutePath();
            }
            if (!targetRoot.canWrite()) {
                return "extract fail: 'targetRoot' can't be write: " + targetRoot.getAbsolutePath();
            }
            if (!targetRoot.canRead()) {
                return "extract fail: 'targetRoot' can't be read: " + targetRoot.getAbsolutePath();
            }
        }
        // The base name becomes the extraction subdirectory, so two assets with the same base name
        // share one directory and one hash file.
        String assetMainName = FileUtils.fileBaseName(assetName);
        if (assetMainName.isEmpty()) {
            return "extract fail: invalid asset: " + assetName;
        }
        File unzipDir = new File(targetRoot, assetMainName);
        File hashFile = new File(unzipDir, ".md5sum");

        // check if need update
        String currHash;
        try {
            currHash = FileUtils.md5OfAsset(assetMng, assetName);
            // The hash is computed before any extraction, so the value written later matches what
            // was unpacked.
            if (!needsUpdate(unzipDir, hashFile, currHash)) {
                if (callback != null) {
                    // An up-to-date asset still reports completion, so callers can rely on seeing
                    // 1.0.
                    callback.onProgress(1.0f);
                }
                return null;
            }
        } catch (EngineException ex) {
            return "extract fail: " + ex.getMessage();
        }

        // extract asset
        try {
            FileUtils.unzipAsset(assetMng, assetName, unzipDir, new FileUtils.ProgressListener() {
                @Override
                public void onProgress(float percent) {
                    if (callback != null) {
                        callback.onProgress(percent);
                    }
                }
            });
        } catch (EngineException ex) {
            return "extract fail: " + ex.getMessage();
        }

        // write hash
        try {
            // The hash is written last. A failed or interrupted extraction therefore never leaves
            // a hash equal to the current one, and the next call extracts again.
            FileUtils.writeFileText(hashFile, currHash);
        } catch (IOException e) {
            return "extract fail: " + e.getMessage();
        }
        return null;
    }

    public static String extractAssets(AssetManager assetMng, String[] assetNames,
                                       File targetRoot, final ProgressCallback callback) {
        if (assetMng == null) {
            return "extract fail: 'assetMng is null";
        }
        if (targetRoot == null) {
            return "extract fail: 'targetRoot' is null";
        }
        // An empty list counts as done. This is checked before targetRoot is created, so no
        // directory is made.
        if (assetNames == null || assetNames.length == 0) {
            if (callback != null) {
                callback.onProgress(1.0f);
            }
            return null;
        }
        if (!targetRoot.exists()) {
            if (!targetRoot.mkdirs()) {
                return "extract fail: create 'targetRoot' directory fail: " + targetRoot.getAbsolutePath();
            }
        } else {
            if (targetRoot.isFile()) {
                return "extract fail: 'targetRoot' is a file: " + targetRoot.getAbsolutePath();
            }
            if (!targetRoot.canWrite()) {
                return "extract fail: 'targetRoot' can't be write: " + targetRoot.getAbsolutePath();
            }
            if (!targetRoot.canRead()) {
                return "extract fail: 'targetRoot' can't be read: " + targetRoot.getAbsolutePath();
            }
        }

        final int count = assetNames.length;
        for (int i = 0; i < count; i++) {
            // This is a final copy of the index for the anonymous callback below.
            final int base = i;
            String currAsset = assetNames[i];
            if (currAsset != null) {
                currAsset = currAsset.trim();
            }
            // Skipped entries still advance progress by one share, so the total still ends at 1.0.
            if (currAsset == null || currAsset.isEmpty()) {
                if (callback != null) {
                    callback.onProgress((float) (i + 1) / (float) count);
                }
                continue;
            }
            String error = extractAsset(assetMng, currAsset, targetRoot, new ProgressCallback() {
                @Override
                public void onProgress(float percent) {
                    if (callback != null) {
                        // Maps per-asset progress onto the whole run. With count 4, asset index 2
                        // at 0.5 reports (2 + 0.5) / 4 = 0.625.
                        callback.onProgress((base + percent) / count);
                    }
                }
            });
            // Stops at the first failure. Assets already extracted stay on disk with their hashes.
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    /**
     * Returns the absolute path of the first ".bin" file in binDir/binName, or null. If there are
     * several, which one comes first depends on listFiles order.
     */
    public static String findBinFile(File binDir, String binName) {
        if (binDir == null) return null;
        if (!binDir.isDirectory()) return null;
        if (binName == null) return null;
        binName = binName.trim();
        if (binName.isEmpty()) return null;
        File thisBinDir = new File(binDir, binName);
        if (!thisBinDir.exists()) return null;
        if (!thisBinDir.isDirectory()) return null;
        for (File file : thisBinDir.listFiles()) {
            if (file.getName().endsWith(".bin")) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing; the reason is only logged.
     */
    public static JSONObject loadConfig(File resRoot, String[] resNames) {
        try {
            return buildResourceConfig(resRoot, resNames);
        } catch (JSONException ex) {
            Logger.error("chivox", "_loadNativeCfgJson(): JSONException " + ex.getMessage());
        } catch (IOException ex) {
            Logger.error("chivox", "_loadNativeCfgJson(): IOException " + ex.getMessage());
        }
        return null;
    }

    @Deprecated
    public static JSONObject loadConfigCompat(File resRoot, String[] resNames) {
        return loadConfig(resRoot, resNames);
    }

    /**
     * Progress runs from 0 to 1, and 1.0 means finished.
     */
    public interface ProgressCallback {
        void onProgress(float percent);
    }
}
