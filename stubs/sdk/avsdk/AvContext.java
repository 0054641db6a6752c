package avsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live video SDK's context. The SDK drives the camera, the encoder and the
 * room server, a device and a server that can't be had here; this keeps what it is given so
 * that a run can read it back.
 */
public class AvContext
{
    private final VideoCtrl videoCtrl = new VideoCtrl();
    private final List<String> roomMessages = new ArrayList<String>();
    private boolean inRoom = true;

    public VideoCtrl getVideoCtrl()
    {
        return videoCtrl;
    }

    /**
     * Sends a message to everyone in the room.
     */
    public void sendRoomMessage(String message)
    {
        roomMessages.add(message);
    }

    public List<String> getRoomMessages()
    {
        return roomMessages;
    }

    public void exitRoom()
    {
        inRoom = false;
    }
}
