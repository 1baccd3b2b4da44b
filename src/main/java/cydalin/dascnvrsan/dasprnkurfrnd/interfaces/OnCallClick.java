/*
 * Callback through which a list of call entries reports make, receive or remove actions, each with
 * an id and the entity.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;

public interface OnCallClick {
    void OnMakeCall(int id, CallEntity callEntity);
    void OnReceiveCall(int id,CallEntity callEntity);
    void OnRemoveCall(int id,CallEntity callEntity);
}
