// Replaces the outside library uiAction (tfield): a text field that holds one of two answers.
package uiAction.tfield;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class TextToogle {

    public TextToogle(JTextField field) {
        this.field = field;
    }

    /**
     * The field always holds "Y" or "N": typing Y or N sets it, any other key flips it, and
     * deleting does nothing.
     */
    public void YN() {
        ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr)
                    throws BadLocationException {
                if (text == null || text.isEmpty())
                    return;
                String old = fb.getDocument().getText(0, fb.getDocument().getLength());
                char c = Character.toUpperCase(text.charAt(text.length() - 1));
                String value = (c == 'Y' || c == 'N') ? String.valueOf(c) : (old.equals("Y") ? "N" : "Y");
                fb.replace(0, fb.getDocument().getLength(), value, attr);
            }

            @Override
            public void remove(FilterBypass fb, int offset, int length) {
            }
        });
    }

    private final JTextField field;
}
