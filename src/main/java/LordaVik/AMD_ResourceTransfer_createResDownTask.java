/*
 * Callback a servant calls to send a CreateResDownTaskResponse back asynchronously.
 */
package LordaVik;

public interface AMD_ResourceTransfer_createResDownTask extends Ice.AMDCallback
{
    void ice_response(CreateResDownTaskResponse __ret);
}
