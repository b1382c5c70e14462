// Stand-in for the sound-wave Wi-Fi set-up library's DataEncoder (camera set-up by tones): turns the
// camera's MAC and the Wi-Fi password into the tone indexes VoicePlayer plays.
package voice.encoder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class DataEncoder {

    /** Tones 0-15 carry one nibble each; these three frame the data (19 tones in all). */
    public static final int TONE_START = 16;
    public static final int TONE_END = 17;
    /** Played instead of a nibble equal to the tone before, so two equal tones never run together. */
    public static final int TONE_REPEAT = 18;

    /** Data: MAC length, MAC bytes, password (UTF-8); each byte high nibble first. */
    public static int[] encodeMacWiFi(byte[] mac, String pwd) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] macBytes = mac == null ? new byte[0] : mac;
        data.write(macBytes.length);
        data.write(macBytes, 0, macBytes.length);
        byte[] pwdBytes = (pwd == null ? "" : pwd).getBytes(Charset.forName("UTF-8"));
        data.write(pwdBytes, 0, pwdBytes.length);

        byte[] bytes = data.toByteArray();
        int[] tones = new int[bytes.length * 2 + 2];
        int n = 0;
        tones[n++] = TONE_START;
        for (byte b : bytes) {
            for (int nibble : new int[]{(b >> 4) & 0x0F, b & 0x0F}) {
                tones[n] = nibble == tones[n - 1] ? TONE_REPEAT : nibble;
                n++;
            }
        }
        tones[n] = TONE_END;
        return tones;
    }
}
