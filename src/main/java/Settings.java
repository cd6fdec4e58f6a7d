public class Settings {

    private static final String STORE_NAME = "settings";

    // 1 (Easy) or 2 (Hard), as SettingsScreen's choice counts them; Easy while nothing is stored
    private int difficulty = 1;

    public void loadSettings() throws Exception {
        byte[] data = Utils.loadRecord(STORE_NAME);
        if (data != null) {
            difficulty = data[0];
        }
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void updateSettings(int difficulty) throws Exception {
        Utils.saveRecord(STORE_NAME, new byte[] {(byte) difficulty});
        this.difficulty = difficulty;
    }
}
