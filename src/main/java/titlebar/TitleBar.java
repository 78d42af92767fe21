package titlebar;

/**
 * 标题栏 as the report screens use it; setType is the left button type.
 */
public interface TitleBar {
    void setType(int type);

    void setLeftVisible(boolean visible);

    void setTitle(boolean visible, String title);
}
