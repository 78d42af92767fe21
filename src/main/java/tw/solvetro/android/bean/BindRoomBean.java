package tw.solvetro.android.bean;

import java.io.Serializable;

/**
 * A room of a building, listed while binding a house.
 */
public class BindRoomBean implements Serializable {

    private String RoomId;
    private String RoomSign;
    private String RoomSNum;
    private int UnitSNum;
    private String BuildSNum;


    public String getRoomSign() {
        return RoomSign;
    }

    public String getRoomSNum() {
        return RoomSNum;
    }

    public int getUnitSNum() {
        return UnitSNum;
    }
}
