// Replaces the outside library app.ui (controls): a text field with typed variants.
package app.ui.controls;

import com.peasx.desktop.conf.Application;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.jdesktop.swingx.prompt.PromptSupport;

public class TextField extends JTextField {

    public TextField text(String text) {
        setText(text);
        return this;
    }

    /** Free text. */
    public TextField textType() {
        return this;
    }

    /** Right aligned; takes only a signed decimal number. */
    public TextField decimal() {
        setHorizontalAlignment(RIGHT);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void replace(FilterBypass fb, int off, int len, String text, AttributeSet a) throws BadLocationException {
                String now = fb.getDocument().getText(0, fb.getDocument().getLength());
                String next = now.substring(0, off) + (text == null ? "" : text) + now.substring(off + len);
                if (next.matches("-?\\d*\\.?\\d*")) {
                    super.replace(fb, off, len, text, a);
                }
            }

            @Override
            public void insertString(FilterBypass fb, int off, String text, AttributeSet a) throws BadLocationException {
                replace(fb, off, 0, text, a);
            }
        });
        return this;
    }

    /** A date typed as text; the empty field shows the pattern, e.g. dd-MM-yyyy. */
    public TextField date() {
        PromptSupport.setPrompt(Application.DATE_FORMAT, this);
        return this;
    }
}
