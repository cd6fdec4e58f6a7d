import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Score {

    private static final String STORE_NAME = "scores";

    // best scores first, with the names they were entered under
    private String[] names = {"", "", "", "", ""};
    private int[] scores = new int[names.length];

    public void loadScores() throws Exception {
        byte[] data = Utils.loadRecord(STORE_NAME);
        if (data != null) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = 0; i < scores.length; i++) {
                names[i] = in.readUTF();
                scores[i] = in.readInt();
            }
        }
    }

    // a score enters the table when it beats the lowest one
    public boolean isHighScore(int score) {
        return score > scores[scores.length - 1];
    }

    public void updateScores(int score, String name) throws Exception {
        // lower scores move down one place, and the lowest drops out
        int i = scores.length - 1;
        for (; i > 0 && scores[i - 1] < score; i--) {
            scores[i] = scores[i - 1];
            names[i] = names[i - 1];
        }
        scores[i] = score;
        names[i] = name;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int j = 0; j < scores.length; j++) {
            out.writeUTF(names[j]);
            out.writeInt(scores[j]);
        }
        Utils.saveRecord(STORE_NAME, bytes.toByteArray());
    }
}
