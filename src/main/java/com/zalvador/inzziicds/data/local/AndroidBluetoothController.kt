package com.zalvador.inzziicds.data.local

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.zalvador.inzziicds.domain.BluetoothController
import com.zalvador.inzziicds.domain.BluetoothDevice
import com.zalvador.inzziicds.domain.BluetoothMessage
import com.zalvador.inzziicds.domain.ConnectionResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The customer display's side of the point of sale's Bluetooth link (RFCOMM, serial-port UUID). */
@SuppressLint("MissingPermission")
class AndroidBluetoothController @Inject constructor(
    @ApplicationContext private val context: Context
) : BluetoothController {

    companion object {
        const val SERVICE_NAME = "inzziicds_service"
        val SERVICE_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    private val bluetoothManager by lazy { context.getSystemService(BluetoothManager::class.java) }
    private val bluetoothAdapter by lazy { bluetoothManager?.adapter }

    private var dataTransferService: BluetoothDataTransferService? = null

    private val _isConnected = MutableStateFlow(false)
    override val isConnected: StateFlow<Boolean> get() = _isConnected.asStateFlow()

    private val _scannedDevices = MutableStateFlow<List<BluetoothDevice>>(emptyList())
    override val scannedDevices: StateFlow<List<BluetoothDevice>> get() = _scannedDevices.asStateFlow()

    private val _pairedDevices = MutableStateFlow<List<BluetoothDevice>>(emptyList())
    override val pairedDevices: StateFlow<List<BluetoothDevice>> get() = _pairedDevices.asStateFlow()

    internal val _errors = MutableSharedFlow<String>()
    override val errors: SharedFlow<String> get() = _errors.asSharedFlow()

    private val foundDeviceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != android.bluetooth.BluetoothDevice.ACTION_FOUND) return
            val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    android.bluetooth.BluetoothDevice.EXTRA_DEVICE,
                    android.bluetooth.BluetoothDevice::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE)
            } ?: return
            val newDevice = device.toBluetoothDeviceDomain()
            _scannedDevices.update { devices ->
                if (newDevice in devices) devices else devices + newDevice
            }
        }
    }

    private val bluetoothStateReceiver = BluetoothStateReceiver { isConnected, bluetoothDevice ->
        if (bluetoothAdapter?.bondedDevices?.contains(bluetoothDevice) == true) {
            _isConnected.update { isConnected }
        } else {
            CoroutineScope(Dispatchers.IO).launch(
                block = AndroidBluetoothControllerBluetoothStateReceiverClosure(this)
            )
        }
    }

    private var currentServerSocket: BluetoothServerSocket? = null
    private var currentClientSocket: BluetoothSocket? = null

    init {
        updatePairedDevices()
        val filter = IntentFilter().apply {
            addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED)
        }
        ContextCompat.registerReceiver(context, bluetoothStateReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    override fun startDiscovery() {
        if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN)) return
        val filter = IntentFilter(android.bluetooth.BluetoothDevice.ACTION_FOUND)
        ContextCompat.registerReceiver(context, foundDeviceReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
        updatePairedDevices()
        bluetoothAdapter?.startDiscovery()
    }

    override fun stopDiscovery() {
        if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN)) return
        bluetoothAdapter?.cancelDiscovery()
    }

    /** Waits for the point of sale, then emits each message it sends until it leaves. */
    override fun startBluetoothServer(): Flow<ConnectionResult> {
        return flow {
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                emit(ConnectionResult.Error("No Bluetooth permission"))
                return@flow
            }
            val adapter = bluetoothAdapter ?: throw IOException("Bluetooth is not available")
            val serverSocket =
                adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID)
            currentServerSocket = serverSocket
            val socket = try {
                serverSocket.accept()
            } catch (e: IOException) {
                null
            } ?: return@flow
            currentClientSocket = socket
            emit(ConnectionResult.ConnectionEstablished)
            serverSocket.close()
            currentServerSocket = null
            val service = BluetoothDataTransferService(socket)
            dataTransferService = service
            emitAll(
                StartBluetoothServerMessageFlow(
                    service.listenForIncomingMessages()
                )
            )
        }.onCompletion {
            closeConnection()
        }.flowOn(Dispatchers.IO)
    }

    override fun connectToDevice(device: BluetoothDevice): Flow<ConnectionResult> {
        return flow {
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                emit(ConnectionResult.Error("No Bluetooth permission"))
                return@flow
            }
            val socket = bluetoothAdapter
                ?.getRemoteDevice(device.address)
                ?.createRfcommSocketToServiceRecord(SERVICE_UUID)
                ?: throw IOException("Bluetooth is not available")
            currentClientSocket = socket
            stopDiscovery()
            try {
                socket.connect()
            } catch (e: IOException) {
                socket.close()
                currentClientSocket = null
                emit(ConnectionResult.Error("Connection was interrupted"))
                return@flow
            }
            emit(ConnectionResult.ConnectionEstablished)
            val service = BluetoothDataTransferService(socket)
            dataTransferService = service
            emitAll(
                ConnectToDeviceMessageFlow(
                    service.listenForIncomingMessages()
                )
            )
        }.onCompletion {
            closeConnection()
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun trySendMessage(message: String): BluetoothMessage? {
        if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) return null
        val service = dataTransferService ?: return null
        val bluetoothMessage = message.toBluetoothMessage(isFromLocalUser = true)
        service.sendMessage(bluetoothMessage.toByteArray())
        return bluetoothMessage
    }

    override fun closeConnection() {
        currentClientSocket?.close()
        currentServerSocket?.close()
        currentClientSocket = null
        currentServerSocket = null
        dataTransferService = null
    }

    private fun updatePairedDevices() {
        if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) return
        bluetoothAdapter?.bondedDevices
            ?.map { it.toBluetoothDeviceDomain() }
            ?.also { devices -> _pairedDevices.update { devices } }
    }

    private fun hasPermission(permission: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}
