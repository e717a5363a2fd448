package styleable;

/**
 * 各种 IDs
 */
public final class StyleableIds {

    /**
     * {@link #attrsList} 可用成员
     */
    public static final int attrsList_actionListMode = 0;

    /**
     * {@link #attrsGroup} 可用成员
     */
    public static final int attrsGroup_collapseListMode = 0;
    public static final int attrsGroup_actionShowMyState = 1;

    /**
     * Index of the style type (attr appButtonStyle) in AppStyleButton's styleable.
     */
    public static final int modeOff = app.lanravel.real.R.styleable.AppStyleButton_appButtonStyle;

    public static final int[] attrsList = new int[]{2130968755};

    /**
     * The index constants above point into these arrays, so their order must stay in step.
     */
    public static final int[] attrsGroup = new int[]{16843173, 2130969438};

    private StyleableIds() {
        // utility class
    }
}
