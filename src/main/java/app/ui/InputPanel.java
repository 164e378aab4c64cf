package app.ui;

/**
 *
 * Collects the typed characters of a text input while active
 */
public final class InputPanel {

    public final StringBuffer inputText = new StringBuffer();
    public boolean active = false;

    public final void setActive(boolean active) {

        this.active = active;
    }

    /**
     *
     * Appends the character of a printable key while active
     * @param key the key's character
     */
    public final void keyPressed(char key) {

        if (active && key >= ' ') {
            inputText.append(key);
        }
    }
}
