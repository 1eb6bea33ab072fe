// Stand-in for the Carbon UI library's carbon.component.MenuItem (not served by any registry):
// a menu entry with the title and enabled state the app.binding classes read.
package carbon.component;

public interface MenuItem {
    CharSequence getTitle();

    boolean isEnabled();
}
