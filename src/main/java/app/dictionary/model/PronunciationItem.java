package app.dictionary.model;

/** One pronunciation of an entry member: its symbol and alias, and the male and female audio files. */
public class PronunciationItem {
    private String symbol;
    private String alias;
    private String malePronFile;
    private String femalePronFile;

    public String getSymbol() { return symbol; }

    public void setSymbol(String symbol) { this.symbol = symbol; }

    public String getAlias() { return alias; }

    public void setAlias(String alias) { this.alias = alias; }

    public String getMalePronFile() { return malePronFile; }

    public void setMalePronFile(String malePronFile) { this.malePronFile = malePronFile; }

    public String getFemalePronFile() { return femalePronFile; }

    public void setFemalePronFile(String femalePronFile) { this.femalePronFile = femalePronFile; }
}
