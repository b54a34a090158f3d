/*
 * Receiving end of the ServiceCallback binder interface: another process, or the same one, sends a
 * transaction code plus parceled arguments, and onTransact checks the interface descriptor,
 * unpacks the arguments and calls the matching abstract callback that a subclass implements.
 * asInterface goes the other way, turning a raw IBinder into a ServiceCallback, handing back the
 * local object when it lives in this process and a WebServerProxy otherwise. The descriptor string
 * and the code numbers must match on both sides.
 */
package com.renlano.LANmote.WebServer;

public abstract class WebServerStub extends android.os.Binder implements com.renlano.LANmote.WebServer.ServiceCallback
{
  /**
   * Each code selects one case in onTransact, and the sender must use the same numbers;
   * onStatusMessage is 3, so the values do not follow the declaration order.
   */
  static final int TRANSACTION_onImeBound = 1;
  static final int TRANSACTION_onImeUnbound = 2;
  static final int TRANSACTION_onServerStarted = 4;
  static final int TRANSACTION_onServerStopped = 5;
  static final int TRANSACTION_onStatusMessage = 3;
  
  public WebServerStub()
  {
    // Registering this object under the descriptor is what lets queryLocalInterface in asInterface
    // find it within the same process.
    attachInterface(this, "com.renlano.LANmote.WebServer.WebServerInterface");
  }
  
  /**
   * Cast an IBinder object into an com.renlano.LANmote.WebServer.ServiceCallback interface,
   * generating a proxy if needed.
   */
  public static com.renlano.LANmote.WebServer.ServiceCallback asInterface(android.os.IBinder obj)
  {
    if ((obj == null)) {
      return null;
    }
    // Inside this process the lookup returns the stub itself, so calls go straight to it without
    // parceling; across processes it returns null and the binder is wrapped in a proxy.
    android.os.IInterface iin = obj.queryLocalInterface("com.renlano.LANmote.WebServer.WebServerInterface");
    if (((iin != null) && (iin instanceof com.renlano.LANmote.WebServer.ServiceCallback))) {
      return ((com.renlano.LANmote.WebServer.ServiceCallback) iin);
    }
    return new com.renlano.LANmote.WebServer.WebServerProxy(obj);
  }
  
  @Override
  public android.os.IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
      throws android.os.RemoteException
  {
    switch (code) {
      // Binder's built-in descriptor query is answered with the same descriptor string that
      // attachInterface registered.
      case INTERFACE_TRANSACTION: {
        reply.writeString("com.renlano.LANmote.WebServer.WebServerInterface");
        return true;
      }
      case TRANSACTION_onImeBound: {
        // The sender writes the descriptor first, and enforceInterface throws a SecurityException
        // if it does not match, so the arguments are read only after that check.
        data.enforceInterface("com.renlano.LANmote.WebServer.WebServerInterface");
        com.renlano.LANmote.IMEService.KeyInjector _arg0;
        _arg0 = com.renlano.LANmote.IMEService.KeyInjectorStub.asInterface(data.readStrongBinder());
        this.onImeBound(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onImeUnbound: {
        data.enforceInterface("com.renlano.LANmote.WebServer.WebServerInterface");
        com.renlano.LANmote.IMEService.KeyInjector _arg0;
        _arg0 = com.renlano.LANmote.IMEService.KeyInjectorStub.asInterface(data.readStrongBinder());
        this.onImeUnbound(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onStatusMessage: {
        data.enforceInterface("com.renlano.LANmote.WebServer.WebServerInterface");
        java.lang.String _arg0;
        _arg0 = data.readString();
        this.onStatusMessage(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onServerStarted: {
        data.enforceInterface("com.renlano.LANmote.WebServer.WebServerInterface");
        this.onServerStarted();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_onServerStopped: {
        data.enforceInterface("com.renlano.LANmote.WebServer.WebServerInterface");
        this.onServerStopped();
        reply.writeNoException();
        return true;
      }
    }
    // Codes not handled above go to Binder, which deals with its own system codes and returns
    // false for anything unknown.
    return super.onTransact(code, data, reply, flags);
  }
}
