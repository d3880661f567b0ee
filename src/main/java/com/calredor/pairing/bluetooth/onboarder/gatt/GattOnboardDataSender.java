package com.calredor.pairing.bluetooth.onboarder.gatt;

import com.calredor.pairing.bluetooth.onboarder.CalreDorCameraSignal;
import com.calredor.pairing.bluetooth.onboarder.events.GattCameraWriteData;
import com.calredor.pairing.bluetooth.onboarder.events.GattOnboardEventListener;
import com.calredor.pairing.bluetooth.onboarder.events.OnboardSdkEvent;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class deal with all wifi credential related operations.
 * It also splits the data into chunks of the write characteristic chunk size
 * and queues log acknowledgements.
 */
class GattOnboardDataSender {

  private GattOperationApi gattOperationApi;
  private GattOnboardEventListener onboardEventListener;
  private Queue<GattCameraWriteData> cameraWriteDataQueue = new ConcurrentLinkedQueue<>();
  private int writeDataChunkSize = 18;

  private TaggedLogger logger = new TaggedLogger("GattCredSender");

  GattOnboardDataSender(GattOperationApi gattOperationApi) {
    this.gattOperationApi = gattOperationApi;
  }

  /**
   * divide bytes into chunks of writeDataChunkSize,
   * so that can be easily send to Camera
   * Also it signals as the event corresponding to the data
   *
   * @param data is byte array to be sent
   */

  private void preparePairingDataChunk(byte[] data) {

    // Payloads that fit one write go out as a single end chunk; an empty array also lands here as
    // one empty end write.
    if (data.length <= writeDataChunkSize) {
      cameraWriteDataQueue.add(new GattCameraWriteData(data, OnboardSdkEvent.OnboardDataWriteEnd));
    } else {

      // chunk all wifi credential in chunk size bytes
      // while dispatching last dispatch the left over data or mark if it's exactly matching
      byte[] placeHolder = new byte[writeDataChunkSize];
      // Holds the slot index of the last copied byte, so after the loop limit + 1 is the size of
      // the final chunk.
      int limit = 0;
      for (int nextIndex = 0; nextIndex < data.length; nextIndex++) {
        // dispatch at every chunk size
        limit = nextIndex % writeDataChunkSize;
        // A full chunk is queued only when the next byte starts a new one. With a size of 18 and
        // 40 bytes, two 18-byte chunks are queued and the last is 39 % 18 + 1 = 4 bytes. When the
        // length is an exact multiple, the final chunk is a full 18.
        if (nextIndex != 0 && limit == 0) {
          // Cloned because placeHolder is reused for the next chunk.
          cameraWriteDataQueue.add(
                  new GattCameraWriteData(placeHolder.clone(), OnboardSdkEvent.OnboardDataWriteInProgress));
        }

        placeHolder[limit] = data[nextIndex];
      }

      byte[] leftOverData = Arrays.copyOfRange(placeHolder, 0, limit + 1);
      cameraWriteDataQueue.add(new GattCameraWriteData(leftOverData, OnboardSdkEvent.OnboardDataWriteEnd));
    }
  }

  void setOnboardEventListener(GattOnboardEventListener onboardEventListener) {
    this.onboardEventListener = onboardEventListener;
  }

  synchronized void prepareWifiPairingData(String wifiJsonString) {

    // The chunk size is read before chunking because it only rises to 512 once the MTU request
    // succeeds.
    writeDataChunkSize = gattOperationApi.getWriteCharacteristicChunkSize();
    preparePairingDataChunk(wifiJsonString.getBytes());
    // Start is signalled after the whole payload is queued, so the listener can begin draining
    // right away.
    dispatchGattOnboardSdkEvent(OnboardSdkEvent.OnboardDataWriteStart);
  }

  synchronized void prepareLogAckData(int sequenceNumber) {

    final int RESPONSE = CalreDorCameraSignal.INDICATE_APP_MESSAGE_ACK.getIndicatorValue();
    // The indicator value and the sequence number are each sent as 16 bits, low byte first. Higher
    // bits are dropped.
    byte[] data = new byte[]{(byte) (RESPONSE & 0xFF), (byte) ((RESPONSE >> 8) & 0xFF),
            (byte) (sequenceNumber & 0xFF), (byte) ((sequenceNumber >> 8) & 0xFF)};
    cameraWriteDataQueue.add(new GattCameraWriteData(data, OnboardSdkEvent.OnboardLogAckWriteStart));
  }

  void dispatchWriteEventFromQueue() {

    // Each call writes at most one queued item. The caller must call again after each write
    // acknowledgement.
    if (!cameraWriteDataQueue.isEmpty()) {
      GattCameraWriteData cameraWriteData = cameraWriteDataQueue.poll();
      byte[] data = cameraWriteData.getData();

      gattOperationApi.writeValue(data);
      dispatchGattOnboardSdkEvent(cameraWriteData.getSdkEvent());
    }
  }

  void clearQueue() {
    cameraWriteDataQueue.clear();
  }

  boolean isQueueEmpty() {
    return cameraWriteDataQueue.isEmpty();
  }

  private void dispatchGattOnboardSdkEvent(OnboardSdkEvent sdkEvent) {
    // Listener callbacks always run through Gui. With no listener, events are dropped.
    if (onboardEventListener != null)
      Gui.get().run(() -> onboardEventListener.onOnboardSdkEvent(sdkEvent));
  }

}
