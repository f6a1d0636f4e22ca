package ocrmodel;

/** One row of the camera text search's dictionary selector: service code and title; recent marks a recently used one. */
public class DictLanguage {
    private final String code;
    private final String name;
    private boolean recommended;

    public DictLanguage(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void markRecent(boolean recent) {
        this.recommended = recent;
    }
}
