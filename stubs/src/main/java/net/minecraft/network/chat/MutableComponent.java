// Stand-in for the game's chat text: a text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = new Style();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder string = new StringBuilder(text);
        // The game's getString gives only the text, while this stub also prints the click event.
        if (style.clickEvent != null) {
            string.append(" (").append(style.clickEvent).append(')');
        }
        for (Component sibling : siblings) {
            string.append(sibling.getString());
        }
        return string.toString();
    }
}
