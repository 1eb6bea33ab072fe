// Stand-in for the Carbon UI library's minified carbon.component.m_2 (not served by any registry):
// the item of a marker-and-text row, with the getters the app.binding classes call.
package carbon.component;

public interface m_2 {
    String getText();
}
