/*
 * Callbacks from the member panel to the room's Activity once role, silence and follow actions
 * end.
 */
package callback;

/**
 * What the room's Activity is told by LiveMemberPanel.
 */
public interface LiveCallback
{
    /**
     * type 1 is set admin, 2 remove admin.
     */
    void onSetRoleResult(boolean success, int type);

    void onSilenceResult(boolean success);

    void onFollowHost();

    void onHostFollowed(String userId, String nickname);
}
