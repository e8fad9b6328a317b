/*
 * Holds one emoji's code point and name, and toString renders them as EmojiEntity{name='…',
 * unicode=N}.
 */
package app.emoji.model;

public class EmojiEntity {
    public int unicode;
    public String name;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EmojiEntity{");
        sb.append("name='").append(name).append('\'');
        sb.append(", unicode=").append(unicode);
        sb.append('}');
        return sb.toString();
    }
}
