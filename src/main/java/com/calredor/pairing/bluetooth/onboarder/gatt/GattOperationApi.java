/*
 * Runs the BLE link to the camera as a chain of GATT steps, each started from the previous step's
 * callback in gattCallback: a delayed connect, an MTU request, service discovery, indication
 * subscription on the read characteristic and a first read of it. The connect is retried after an
 * early disconnect, and each later step by a timed chain on the non-UI handler that re-checks that
 * step's success flag. All chains but the first-read one call onConnectionFailed once their
 * counter passes MAX_RETRY_COUNT. isConnectionClosed is shared by every chain and callback and
 * stops them all. Read values and write completions reach the caller through
 * GattOperationApiListener.
 */
package com.calredor.pairing.bluetooth.onboarder.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.TaggedLogger;

import java.lang.reflect.Method;
import java.util.UUID;

class GattOperationApi {

  /**
   * Requested MTU; only a reply of exactly this value raises the write chunk size in onMtuChanged.
   */
  private static final int PREFERRED_MTU_SIZE = 517;
  private static final long CONNECTION_ESTABLISHMENT_DELAY = 500; // 500ms
  private static final int MAX_RETRY_COUNT = 5;
  private static final long RETRY_TIME_MILLIS = 2 * 1000L;

  /**
   * Payload bytes per characteristic write, read by GattOnboardDataSender when it splits Wi-Fi
   * data into chunks; stays 18 unless the MTU request is granted at 517, then becomes 512.
   */
  private int writeCharacteristicChunkSize = 18;

  private static final UUID BLE_SERVICE_UUID = UUID.fromString("8E400001-B5A3-F393-E0A9-E50E24DCCA9E");
  private static final UUID BLE_READ_CHAR_UUID = UUID.fromString("8E400002-B5A3-F393-E0A9-E50E24DCCA9E");
  /**
   * Standard Client Characteristic Configuration descriptor; writing the indication-enable value
   * to it on the read characteristic turns on indications from the camera.
   */
  private static final UUID BLE_INDICATION_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
  private static final UUID BLE_WRITE_CHAR_UUID = UUID.fromString("8E400003-B5A3-F393-E0A9-E50E24DCCA9E");

  private TaggedLogger logger = new TaggedLogger("GattApi");

  private BluetoothDevice bluetoothDevice;
  private BluetoothGatt connectedGatt;
  private BluetoothGattCharacteristic gattReadCharacteristic;
  private BluetoothGattCharacteristic gattWriteCharacteristic;
  private Context context;

  /**
   * Set by closeConnection or by a disconnect after a completed connection; every posted retry and
   * every later connection-state callback checks it and stops.
   */
  private boolean isConnectionClosed = false;
  /**
   * True when a connection lacked the camera service; the next disconnect then removes the bond
   * and reconnects instead of reporting onDisconnected.
   */
  private boolean isRfCommPaired = false;

  private GattOperationApiListener listener;

  GattOperationApi(GattOperationApiListener listener) {
    this.listener = listener;
  }


  /**
   * Starts a fresh attempt: the connection retry counter goes back to 1, so up to MAX_RETRY_COUNT
   * connects are tried before onConnectionFailed.
   */
  void connectToGatt(final Context context, BluetoothDevice bluetoothDevice) {
    this.context = context;
    this.bluetoothDevice = bluetoothDevice;
    establishConnectionRetryCount = 1;
    logger.log("connectToGatt");

    isConnectionEstablished = false;
    establishGattConnection();
  }

  private boolean isConnectionEstablished = false;
  private int establishConnectionRetryCount = 1;

  private void establishGattConnection() {
    logger.log("establishGattConnection >>");
    isConnectionEstablished = false;
    if (bluetoothDevice != null) {

      // connectGatt runs after CONNECTION_ESTABLISHMENT_DELAY on the non-UI handler with
      // autoConnect false, a direct attempt; the returned handle is not kept, connectedGatt is
      // filled from the callback instead.
      HandlerServer.getNonUiHandler().postDelayed(() -> {
        // Android O and later pins LE transport and the 1M PHY, M and later pins LE transport
        // only, and older releases let the system choose the transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          bluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE,
                  BluetoothDevice.PHY_LE_1M_MASK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          bluetoothDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
          bluetoothDevice.connectGatt(context, false, gattCallback);
        }
      }, CONNECTION_ESTABLISHMENT_DELAY);

    } else {
      logger.error("BluetoothDevice is null. Cannot establish connection");
    }
  }

  /**
   * Counts connection attempts from 1. Example: the first connect drops early, the count becomes 2
   * and a retry fires after 2 s plus the 500 ms connect delay; on the fifth early drop the count
   * reaches 6 and onConnectionFailed is called with no further attempt.
   */
  private synchronized void scheduleConnectionRetry() {
    logger.log("scheduleConnectionRetry()");
    isConnectionEstablished = false;
    establishConnectionRetryCount += 1;
    if (establishConnectionRetryCount > MAX_RETRY_COUNT) {
      logger.log("disconnecting >> max retry count exceeded");
      listener.onConnectionFailed();
    } else {
      HandlerServer.getNonUiHandler().postDelayed(() -> {
        if (isConnectionClosed) {
          logger.log("Connection Closed. Cancelling connection retry");
          return;
        }
        logger.log("retrying connection");
        establishGattConnection();
      }, RETRY_TIME_MILLIS);
    }
  }


  /***********************************************************************************
   *********  MTU Increase request
   ***********************************************************************************/

  private int mtuIncreaseRetryCount = 1;
  private boolean isMTUIncreaseRespondArrived = false;

  private void sendMTUIncreaseRequest(final BluetoothGatt gatt) {
    if (isConnectionClosed) {
      logger.log("Connection Closed. Cancelling MTU request");
      return;
    }

    logger.log("sending mtu increase request");
    mtuIncreaseRetryCount = 1;
    gatt.requestMtu(PREFERRED_MTU_SIZE);
    scheduleRetryForIncreaseMTURequest(gatt);
  }

  /**
   * Each call bumps the counter and either posts a check after RETRY_TIME_MILLIS or gives up.
   * Trace: the first request leaves the count at 2; checks at 2, 4, 6 and 8 s resend while no
   * reply has arrived, and the resend at 8 s pushes the count to 6, so onConnectionFailed fires at
   * once without waiting for that fifth request's answer.
   */
  private synchronized void scheduleRetryForIncreaseMTURequest(final BluetoothGatt gatt) {
    logger.log("scheduling mtu request retry");
    mtuIncreaseRetryCount += 1;
    if (mtuIncreaseRetryCount > MAX_RETRY_COUNT) {
      logger.log("disconnecting>> max retry count exceeded for mtu request");
      listener.onConnectionFailed();
    } else {
      HandlerServer.getNonUiHandler().postDelayed(() -> {
        if (isConnectionClosed) {
          logger.log("Connection Closed. Cancelling MTU retry");
          return;
        }
        // onMtuChanged sets this flag whatever its status, so any reply, granted or refused, ends
        // this chain.
        if (!isMTUIncreaseRespondArrived) {
          gatt.requestMtu(PREFERRED_MTU_SIZE);
          scheduleRetryForIncreaseMTURequest(gatt);
        } else {
          logger.log("MTU increase request arrived. Cancelling retry");
        }
      }, RETRY_TIME_MILLIS);
    }
  }

  /**********************************************************************************
   *********  GATT SERVICE DISCOVERY
   ***********************************************************************************/

  private int serviceDiscoveryRetryCount = 1;
  private boolean isServiceDiscovered = false;

  private void startServiceDiscovery(BluetoothGatt gatt) {
    if (isConnectionClosed) {
      logger.log("Connection Closed. Cancelling service discovery request");
      return;
    }

    isServiceDiscovered = false;
    logger.log("startServiceDiscovery");
    serviceDiscoveryRetryCount = 1;
    gatt.discoverServices();
    // Each retry re-checks isServiceDiscovered. It is set when both characteristics are found, or
    // when the service is missing (RfComm pairing), so the chain stops before the reconnect.
    scheduleServiceDiscoveryRetry(gatt);
  }

  /**
   * Same counting as the MTU chain: at most five discoverServices calls, then onConnectionFailed.
   */
  private synchronized void scheduleServiceDiscoveryRetry(BluetoothGatt gatt) {
    logger.log("scheduleServiceDiscoveryRetry");
    serviceDiscoveryRetryCount += 1;
    if (serviceDiscoveryRetryCount > MAX_RETRY_COUNT) {
      logger.log("disconnecting>> max retry count exceeded for service");
      listener.onConnectionFailed();
    } else {
      HandlerServer.getNonUiHandler().postDelayed(() -> {
        if (isConnectionClosed) {
          logger.log("Connection Closed. Cancelling service discovery retry");
          return;
        }
        if (!isServiceDiscovered) {
          gatt.discoverServices();
          scheduleServiceDiscoveryRetry(gatt);
        } else {
          if (isRfCommPaired)
            logger.log("Camera rfcomm paired. Cancelling service discovery" + " retry");
          else
            logger.log("service discovered. Cancelling retry");
        }
      }, RETRY_TIME_MILLIS);
    }
  }

  /***********************************************************************************
   ********* Subscribe For Indication Message
   ***********************************************************************************/

  private boolean isSubscribedForIndication = false;
  private int indicationSubscriptionRetryCount = 1;

  /**
   * Called from onServicesDiscovered once both characteristics are found; onDescriptorWrite marks
   * success and ends the retry chain.
   */
  private void subscribeForIndicationMessage() {
    if (isConnectionClosed) {
      logger.log("Connection Closed. Cancelling subscribe indication request");
      return;
    }

    isSubscribedForIndication = false;
    logger.log("subscribeForIndicationMessage()");
    indicationSubscriptionRetryCount = 1;

    // Without a GATT handle no request is sent and no retry chain starts, so this step reports no
    // failure.
    if (connectedGatt != null) {

      sendIndicationMessageSubscribeRequest();
      scheduleRetryToSubscribeIndicationMessage();
    }
  }

  private synchronized void scheduleRetryToSubscribeIndicationMessage() {
    logger.log("schedule subscribeForIndicationMessage retry >> " + indicationSubscriptionRetryCount);
    indicationSubscriptionRetryCount += 1;
    if (indicationSubscriptionRetryCount > MAX_RETRY_COUNT) {
      logger.log("disconnecting >> subscribeForIndicationMessage");
      listener.onConnectionFailed();
    } else {
      HandlerServer.getNonUiHandler().postDelayed(() -> {
        if (isConnectionClosed) {
          logger.log("Connection Closed. Cancelling Indication Message Retry");
          return;
        }
        if (!isSubscribedForIndication) {
          logger.log("retrying subscribeForIndicationMessage()");
          if (connectedGatt != null) {
            sendIndicationMessageSubscribeRequest();
            scheduleRetryToSubscribeIndicationMessage();
          }
        } else {
          logger.log("indication message subscribed successfully. Cancelling retry");
        }
      }, RETRY_TIME_MILLIS);
    }
  }

  public void setWifiCredentialSent(boolean wifiCredentialSent) {
  }

  /**********************************************************************************
   *********  Indication Message Read
   ***********************************************************************************/

  private boolean isIndicationMessageReadOnce = false;
  private int readIndicationMessageFirstTimeRetryCount = 1;

  /**
   * Issues the first read after subscription; the retry chain ends when onCharacteristicRead gets
   * a non-null value from the camera service.
   */
  private void readIndicationMessageFirstTime() {
    if (isConnectionClosed) {
      logger.log("Connection Closed. Cancelling first Message Read request");
      return;
    }

    isIndicationMessageReadOnce = false;
    readIndicationMessageFirstTimeRetryCount = 1;

    readIndicationMessage();
    scheduleRetryToReadIndicationMessageFirstTime();
  }

  private synchronized void scheduleRetryToReadIndicationMessageFirstTime() {
    logger.log("schedule scheduleToReadFirstIndicationMessage retry >> " + readIndicationMessageFirstTimeRetryCount);
    readIndicationMessageFirstTimeRetryCount += 1;
    // Unlike the other chains, running out of retries here only logs; the link stays up and
    // onConnected has already been reported.
    if (readIndicationMessageFirstTimeRetryCount > MAX_RETRY_COUNT) {
      logger.log("No indication message has been read after max retry :(");
    } else {
      HandlerServer.getNonUiHandler().postDelayed(() -> {
        if (isConnectionClosed) {
          logger.log("Connection Closed. Cancelling first Message Read retry");
          return;
        }
        if (!isIndicationMessageReadOnce) {
          logger.log("retrying to readFirstIndicationMessage");
          readIndicationMessage();
          scheduleRetryToReadIndicationMessageFirstTime();
        } else {
          logger.log("First indication message read successful. Cancelling retry");
        }
      }, RETRY_TIME_MILLIS);
    }
  }


  /**
   * Drives the connection steps: connect, MTU request, service discovery,
   * indication subscription and the first indication read.
   */
  private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

    /** Connect / Disconnect **/
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      logger.log("onConnectionState >> " + newState + ", status = " + status);

      // Stored before the closed check so closeConnection can close a handle delivered by a late
      // connect.
      connectedGatt = gatt;

      // A callback after closeConnection or a reported disconnect only closes its handle and
      // starts nothing.
      if (isConnectionClosed) {
        gatt.close();
        return;
      }

      if (newState == BluetoothProfile.STATE_CONNECTED) {
        isConnectionEstablished = true;
        sendMTUIncreaseRequest(gatt);
      } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
        // Dropped before ever reaching STATE_CONNECTED: release this handle and try a new connect.
        if (!isConnectionEstablished) {
          gatt.close();
          scheduleConnectionRetry();
        } else {

          // The service was missing, so the bond is removed and the link reconnected; clearing
          // isConnectionEstablished makes the next early drop count as a failed attempt.
          if (isRfCommPaired) {
            isConnectionEstablished = false;
            unpairDevice(bluetoothDevice);
            gatt.close();
            scheduleConnectionRetry();

          } else {
            // A disconnect after a working connection is final: every retry chain sees
            // isConnectionClosed and stops.
            isConnectionClosed = true;
            listener.onDisconnected(status);
          }

        }
      } else {
        logger.log("not necessary state : " + newState);
      }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
      super.onMtuChanged(gatt, mtu, status);
      logger.log("onMtuChanged() >> " + status);
      // Discovery starts on any MTU reply, so a refused MTU still proceeds, with the 18-byte chunk
      // size.
      isMTUIncreaseRespondArrived = true;
      startServiceDiscovery(gatt);

      // Only the full 517 switches to 512-byte writes; any smaller negotiated value, for example
      // 247, keeps 18.
      if (status == BluetoothGatt.GATT_SUCCESS && mtu == PREFERRED_MTU_SIZE) {
        writeCharacteristicChunkSize = 512;
      } else {
        logger.log("Keeping WriteCharacteristicChunkSize to legacy 18");
      }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      logger.log("onServiceDiscovered " + status);

      BluetoothGattService service = gatt.getService(BLE_SERVICE_UUID);

      if (service != null) {
        gattReadCharacteristic = service.getCharacteristic(BLE_READ_CHAR_UUID);
        gattWriteCharacteristic = service.getCharacteristic(BLE_WRITE_CHAR_UUID);

        // Service present but a characteristic missing: isServiceDiscovered stays false, so the
        // discovery retry chain asks again.
        if (gattReadCharacteristic == null || gattWriteCharacteristic == null) {
          logger.log("service discovered but service not properly initiated");
          return;
        }

        isServiceDiscovered = true;
        isRfCommPaired = false;
        subscribeForIndicationMessage();

      } else { // Camera paired as Rfcomm
        logger.log("Service not found for the uuid : " + BLE_SERVICE_UUID);
        logger.log("Probable cause : RfComm paired");
        // Setting isServiceDiscovered halts the discovery chain; the disconnect below leads to the
        // unpair-and-reconnect branch in onConnectionStateChange.
        isRfCommPaired = true;
        isServiceDiscovered = true;
        gatt.disconnect();
      }
    }

    // Indication payloads are not handled here; camera messages reach the listener only through
    // onCharacteristicRead.
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {

      // Only reads on the camera service count and status is not checked; a null value is logged
      // and does not end the first-read retry chain.
      if (characteristic.getService().getUuid().equals(BLE_SERVICE_UUID)) {
        byte[] value = characteristic.getValue();

        if (value != null) {
          isIndicationMessageReadOnce = true;
          listener.onIndicatorMessageReceived(value);
        } else {
          logger.error("Null value written in characteristic");
        }

      }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      // Reported for each completed write on the camera service, whatever the status value.
      if (characteristic.getService().getUuid().equals(BLE_SERVICE_UUID)) {
        listener.onWriteSuccess();
      }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
      logger.log("onSubscribedForIndicationMessage");
      // Runs for any descriptor write regardless of status: it ends the subscription chain, tells
      // the listener the link is ready and starts the first read.
      isSubscribedForIndication = true;
      listener.onConnected();
      readIndicationMessageFirstTime();
    }
  };


  /***********************************************************************************
   *********  ALL Basic ble Operations
   ***********************************************************************************/


  /********* Send request for subscribe to indication message ******/
  private void sendIndicationMessageSubscribeRequest() {

    if (gattReadCharacteristic == null || connectedGatt == null) {
      logger.log("service not discovered yet. Please call service discovery first");
      return;
    }

    logger.log("sendIndicationMessageSubscriberRequest");
    // Both steps are needed: setCharacteristicNotification only enables local delivery, while the
    // descriptor write asks the camera to start sending indications.
    connectedGatt.setCharacteristicNotification(gattReadCharacteristic, true);
    BluetoothGattDescriptor descriptor = gattReadCharacteristic.getDescriptor(BLE_INDICATION_DESCRIPTOR_UUID);
    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    connectedGatt.writeDescriptor(descriptor);
  }

  /********* Function for sending read request after successful notify request *********/
  public void readIndicationMessage() {

    logger.log("readIndicationMessage");
    // Returns quietly before discovery has finished or after close, so it may be called at any
    // time.
    if (connectedGatt == null || gattReadCharacteristic == null || isConnectionClosed) {
      logger.log("Service not discovered. Please call discover service first");
      return;
    }
    connectedGatt.readCharacteristic(gattReadCharacteristic);
  }

  /********* Function to write value in characteristic********/
  void writeValue(byte[] databuff) {
    if (connectedGatt != null && gattWriteCharacteristic != null) {
      // WRITE_TYPE_DEFAULT requests a write with response, so onCharacteristicWrite follows the
      // camera's acknowledgement; before discovery the data is dropped with only a log line.
      gattWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
      gattWriteCharacteristic.setValue(databuff);
      connectedGatt.writeCharacteristic(gattWriteCharacteristic);
    } else {
      logger.log("Service not discovered. Please call discover service first");
    }
  }

  /***********************************************************************************
   *********  Public Methods
   ***********************************************************************************/

  int getWriteCharacteristicChunkSize() {
    return writeCharacteristicChunkSize;
  }

  void closeConnection() {
    // The flag is set first so pending retries and callbacks arriving during the close see it and
    // stop.
    isConnectionClosed = true;
    if (connectedGatt != null)
      connectedGatt.close();
  }


  private void unpairDevice(final BluetoothDevice bluetoothDevice) {
    try {
      // removeBond is reached by reflection because BluetoothDevice does not expose it publicly;
      // any failure is only logged and the reconnect still goes ahead.
      Method m = bluetoothDevice.getClass().getMethod("removeBond", (Class[]) null);
      m.invoke(bluetoothDevice, (Object[]) null);
    } catch (Exception e) {
      logger.log(e.getMessage());
    }
  }


}
