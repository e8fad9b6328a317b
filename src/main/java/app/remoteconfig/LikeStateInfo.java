/*
 * Holds an item's ID and name together with its like state before and after a change. toString
 * prints all four fields under the label InteractionUtils.LikeStateInfo.
 */
package app.remoteconfig;

public class LikeStateInfo {
    public long jacketId;
    public String jacketName;
    public int beforeLikeState;
    public int likeState;

    public LikeStateInfo(long id, String name, int oldLikeState, int newLikeState) {
        this.jacketId = id;
        this.jacketName = name;
        this.beforeLikeState = oldLikeState;
        this.likeState = newLikeState;
    }

    @Override
    public String toString() {
        return "InteractionUtils.LikeStateInfo(jacketId=" + this.jacketId + ", jacketName=" +
                this.jacketName + ", beforeLikeState=" + this.beforeLikeState + ", likeState=" +
                this.likeState + ")";
    }
}
