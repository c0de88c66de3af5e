/*
 * Mutable box for an AppInfo, used to pass one as an out parameter.
 */
package LordaVik;

public final class AppInfoHolder extends Ice.Holder<AppInfo>
{
    public AppInfoHolder()
    {
    }

    public AppInfoHolder(AppInfo value)
    {
        super(value);
    }
}
