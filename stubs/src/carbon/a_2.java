// Stand-in for the Carbon UI library's minified carbon.a_2 (not served by any registry): its data-binding
// variable ids (the "BR" class); `a` is the id of the "item" variable the app.binding classes bind.
package carbon;

public class a_2 {
    public static final int _all = 0;
    public static final int a = 1;
}
