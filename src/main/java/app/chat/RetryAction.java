/*
 * Callback that sends action code 93 through the group screen, with the stored id, the member's
 * user id and -1, and then hides the menu.
 */
package app.chat;

public final class RetryAction
  implements Callback
{
  private final int id;
  private final MemberInfo member;
  private final GroupScreen target;

  RetryAction(GroupScreen paramGroupScreen, int paramInt, MemberInfo paramMemberInfo)
  {
    target = paramGroupScreen;
    id = paramInt;
    member = paramMemberInfo;
  }

  public final void invoke(Object paramObject)
  {
    GroupScreen.sendAction(target, id, (byte)93, member.userId, -1);
    target.hideMenu();
  }
}
