/*
 * Callbacks from a message list: audio taps, image or video taps and long presses, divider taps
 * and encryption taps each pass the message and its position, while OnSelectedClicked carries no
 * data.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;

public interface OnMessageClick {
    void onAudioClick(MessageEntity messageEntity, int position);

    void onMessageImageVideoClick(MessageEntity messageEntity, int position);

    void onMessageImageVideoLongClick(MessageEntity messageEntity, int position);

    void onDividerClick(MessageEntity messageEntity, int position);

    void OnEncryptionClick(MessageEntity entity, int position);

    void OnSelectedClicked();
}
