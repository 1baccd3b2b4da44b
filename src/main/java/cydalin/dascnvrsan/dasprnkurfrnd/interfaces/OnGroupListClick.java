/*
 * Group member list callbacks: remove the member at a position, or add a new one.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

public interface OnGroupListClick {
    void onDeleteMemberClick(int position);
    void onAddMemberClick();
}
