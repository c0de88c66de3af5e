/*
 * Mutable box for an AppInfo array, used for sequence out parameters.
 */
package LordaVik;

public final class AppListHolder extends Ice.Holder<AppInfo[]>
{
    public AppListHolder()
    {
    }

    public AppListHolder(AppInfo[] value)
    {
        super(value);
    }
}
