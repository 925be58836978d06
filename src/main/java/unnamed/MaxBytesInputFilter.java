/*
 * Limits an edit field's byte length. filter works out how many bytes remain once the replaced
 * range is removed, and accepts the input whole if it fits. Otherwise it returns the longest
 * prefix of whole code points that fits. byteLength measures every piece in the field's encoding.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.brasarel.utils.ui.MaxBytesEditText;

import java.io.UnsupportedEncodingException;

/**
 * Input filter of a MaxBytesEditText: the text, counted in bytes of the field's encoding, stays
 * within its maximum; of a longer input only the characters that fit are kept.
 */
public class MaxBytesInputFilter implements InputFilter {
    private final MaxBytesEditText editText;

    public MaxBytesInputFilter(MaxBytesEditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String encoding = MaxBytesEditText.readEncoding(editText);
        // Counts only the text that stays, before dstart and after dend. For example, a maximum of
        // 10 with 6 bytes remaining leaves room 4. If the kept text already exceeds the maximum,
        // room is negative and nothing is accepted.
        int room = MaxBytesEditText.readMaxByteLength(editText)
                - byteLength(dest.subSequence(0, dstart), encoding)
                - byteLength(dest.subSequence(dend, dest.length()), encoding);
        if (byteLength(source.subSequence(start, end), encoding) <= room) {
            return null; // keep the input as it is
        }
        int keep = start;
        while (keep < end) {
            // Advances by whole code points so a surrogate pair is never split. In UTF-8 with room
            // 4, "ab中" (1+1+3 bytes) keeps "ab".
            int next = keep + Character.charCount(Character.codePointAt(source, keep));
            // next > end stops at a pair cut off by the end of the input range.
            if (next > end || byteLength(source.subSequence(start, next), encoding) > room) {
                break;
            }
            keep = next;
        }
        // The prefix may be empty, which drops the input entirely.
        return source.subSequence(start, keep);
    }

    private static int byteLength(CharSequence text, String encoding) {
        try {
            return text.toString().getBytes(encoding).length;
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding name falls back to the platform's default charset.
            return text.toString().getBytes().length;
        }
    }
}
