package presenter;

/**
 * 标题栏: the left back button, the title and the right slot of include_title_bar.
 */
public interface TitleBar {
    void setLeftType(int type);

    void setLeftVisible(boolean visible);

    void setTitle(boolean visible, String title);

    void setRightVisible(boolean visible);
}
