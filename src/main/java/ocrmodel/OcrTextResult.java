package ocrmodel;

/** Text recognised in the chosen area of a camera image. */
public class OcrTextResult {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
