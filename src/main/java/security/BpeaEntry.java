package security;

/**
 * One use of a sensitive API, as reported to the privacy-audit dispatcher: which data types it
 * touches, the token of the call site and the entry category.
 */
public class BpeaEntry {
    private String[] dataTypes;
    private String entryToken;
    private int entryCategory;

    public String[] getDataTypes() {
        return dataTypes;
    }

    public void setDataTypes(String[] dataTypes) {
        this.dataTypes = dataTypes;
    }

    public String getEntryToken() {
        return entryToken;
    }

    public void setEntryToken(String entryToken) {
        this.entryToken = entryToken;
    }

    public int getEntryCategory() {
        return entryCategory;
    }

    public void setEntryCategory(int entryCategory) {
        this.entryCategory = entryCategory;
    }
}
