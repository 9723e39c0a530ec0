/*
 * Wraps the server's operations as one method each, and every method forwards to a request helper
 * inherited from ApiClient and returns nothing, so results reach the caller only through the
 * OnResultDataListener it passes in. Most methods call requestGet with a dotted module.action
 * name, the caller's request object and a freshly built response object that tells ApiClient which
 * type to fill. batchContacts uses requestPost and downFile uses requestDownFile instead. Callers
 * reach the methods through getSession, which keeps one shared instance, so any state held in
 * ApiClient is seen by every caller.
 */
package com.work.api.open;

import com.http.network.listener.OnResultDataListener;
import com.work.api.open.model.AddContactsReq;
import com.work.api.open.model.AddCustomerReq;
import com.work.api.open.model.AddDriversReq;
import com.work.api.open.model.AddExpenseReq;
import com.work.api.open.model.AddExpenseTypeReq;
import com.work.api.open.model.AddFeedbackReq;
import com.work.api.open.model.AddFenceReq;
import com.work.api.open.model.AddManagerReq;
import com.work.api.open.model.AddManagerResp;
import com.work.api.open.model.AddRemindReq;
import com.work.api.open.model.AddSchedulingReq;
import com.work.api.open.model.AddVehicleReq;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.ApprovalApproveReq;
import com.work.api.open.model.ApprovalVetoReq;
import com.work.api.open.model.BaseReq;
import com.work.api.open.model.BaseResp;
import com.work.api.open.model.BatchContactsReq;
import com.work.api.open.model.CloseSchedulingReq;
import com.work.api.open.model.CountMsgReq;
import com.work.api.open.model.CountMsgResp;
import com.work.api.open.model.CountSchedulingReq;
import com.work.api.open.model.CountSchedulingResp;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.api.open.model.ExpenseProfileResp;
import com.work.api.open.model.GetAllLngLatsReq;
import com.work.api.open.model.GetAllLngLatsResp;
import com.work.api.open.model.GetApprovalReq;
import com.work.api.open.model.GetApprovalResp;
import com.work.api.open.model.GetContactsFromIdReq;
import com.work.api.open.model.GetContactsFromIdResp;
import com.work.api.open.model.GetCustomerFromIdReq;
import com.work.api.open.model.GetCustomerFromIdResp;
import com.work.api.open.model.GetDriverFromIdReq;
import com.work.api.open.model.GetDriverFromIdResp;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.GetExpenseReportReq;
import com.work.api.open.model.GetExpenseReportResp;
import com.work.api.open.model.GetExpenseTypeFromIdReq;
import com.work.api.open.model.GetExpenseTypeFromIdResp;
import com.work.api.open.model.GetFenceFromIdReq;
import com.work.api.open.model.GetFenceFromIdResp;
import com.work.api.open.model.GetImageConfigResp;
import com.work.api.open.model.GetMessageFromIdReq;
import com.work.api.open.model.GetMessageFromIdResp;
import com.work.api.open.model.GetQuestionFromIdReq;
import com.work.api.open.model.GetQuestionFromIdResp;
import com.work.api.open.model.GetRangeLngLatsReq;
import com.work.api.open.model.GetRangeLngLatsResp;
import com.work.api.open.model.GetRemindFromIdReq;
import com.work.api.open.model.GetRemindFromIdResp;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.GetSchedulingReportReq;
import com.work.api.open.model.GetSchedulingReportResp;
import com.work.api.open.model.GetShareTokenReq;
import com.work.api.open.model.GetShareTokenResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.api.open.model.GetTravelReportReq;
import com.work.api.open.model.GetTravelReportResp;
import com.work.api.open.model.GetTravelTrackReq;
import com.work.api.open.model.GetVehicleFromIdReq;
import com.work.api.open.model.GetVehicleFromIdResp;
import com.work.api.open.model.ListApprovalReq;
import com.work.api.open.model.ListApprovalResp;
import com.work.api.open.model.ListContactsReq;
import com.work.api.open.model.ListContactsResp;
import com.work.api.open.model.ListCustomerReq;
import com.work.api.open.model.ListCustomerResp;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.ListDriverBySchedulingReq;
import com.work.api.open.model.ListDriverReq;
import com.work.api.open.model.ListDriverResp;
import com.work.api.open.model.ListExpenseReq;
import com.work.api.open.model.ListExpenseResp;
import com.work.api.open.model.ListExpenseTypeReq;
import com.work.api.open.model.ListExpenseTypeResp;
import com.work.api.open.model.ListFenceReq;
import com.work.api.open.model.ListFenceResp;
import com.work.api.open.model.ListFenceVehicleReq;
import com.work.api.open.model.ListFenceVehicleResp;
import com.work.api.open.model.ListHistoryReq;
import com.work.api.open.model.ListHistoryResp;
import com.work.api.open.model.ListMessageReq;
import com.work.api.open.model.ListMessageResp;
import com.work.api.open.model.ListOrderTypeReq;
import com.work.api.open.model.ListOrderTypeResp;
import com.work.api.open.model.ListQuestionReq;
import com.work.api.open.model.ListQuestionResp;
import com.work.api.open.model.ListRemindReq;
import com.work.api.open.model.ListRemindResp;
import com.work.api.open.model.ListRemindTypeReq;
import com.work.api.open.model.ListRemindTypeResp;
import com.work.api.open.model.ListSchedulingReq;
import com.work.api.open.model.ListSchedulingResp;
import com.work.api.open.model.ListVehicleBySchedulingReq;
import com.work.api.open.model.ListVehicleInFenceReq;
import com.work.api.open.model.ListVehicleInFenceResp;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.ReadMessageReq;
import com.work.api.open.model.RemindDoneReq;
import com.work.api.open.model.RemoveContactReq;
import com.work.api.open.model.RemoveCustomerReq;
import com.work.api.open.model.RemoveDriversReq;
import com.work.api.open.model.RemoveExpenseReq;
import com.work.api.open.model.RemoveExpenseTypeReq;
import com.work.api.open.model.RemoveFenceReq;
import com.work.api.open.model.RemoveRemindReq;
import com.work.api.open.model.RemoveSchedulingReq;
import com.work.api.open.model.RemoveVehiclesReq;
import com.work.api.open.model.SetGrabingReq;
import com.work.api.open.model.SetOilStatusReq;
import com.work.api.open.model.UpdateExpenseSettlementReq;
import com.work.api.open.model.UpdateStatusReq;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.UpdateVehiclesReq;

/**
 * Holds no fields besides the shared instance, so each method is a stateless mapping from a Java
 * call to an operation name, a request type and a response type.
 */
public class Cheoa extends ApiClient {
	/**
	 * Set on the first getSession call and never reassigned or cleared anywhere in this class.
	 */
	private static Cheoa INSTANCE;

	/**
	 * The first call constructs the client and every later call returns that same object, so
	 * callers never hold separate clients.
	 */
	public static Cheoa getSession() {
		if(INSTANCE == null){
			INSTANCE = new Cheoa();
		}
		return INSTANCE;
	}
	
	
	//注册获取短信验证码
	public void getSmsCode(GetSmsCodeReq req,OnResultDataListener listener){
		// A new GetSmsCodeResp is built on each call, so the response object handed to ApiClient
		// is never one left from an earlier request; every method below follows the same pattern.
		requestGet("user.getSmsCode", req, new GetSmsCodeResp(), listener);
	}
	
	//签到或注册登录
	public void appLogin(AppLoginReq req,OnResultDataListener listener){
		// The caller's AppLoginReq is forwarded as given; this class adds nothing to it before
		// sending.
		requestGet("user.appLogin", req, new AppLoginResp(), listener);
	}
	
	public void addManager(AddManagerReq req,OnResultDataListener listener){
		requestGet("user.addManager", req,new AddManagerResp(), listener);
	}
	
	public void countMsg(CountMsgReq req,OnResultDataListener listener){
		// Message counting sits here under the message module, apart from the other message
		// methods further down.
		requestGet("message.countMsg",req,new CountMsgResp(),listener);
	}
	
	public void updateToken(OnResultDataListener listener){
		// Builds its own BaseReq instead of taking one from the caller, so this operation cannot
		// be given extra parameters; getImageConfig does the same.
		requestGet("user.updateToken", new BaseReq(),new UpdateTokenResp(), listener);
	}
	
	
	/**
	 * The monitor module also serves getShareToken, getRangeLngLats and setOilStatus further down.
	 */
	public void getAllLngLats(GetAllLngLatsReq req,OnResultDataListener listener){
		requestGet("monitor.getAllLngLats",req,new GetAllLngLatsResp(),listener);
	}
	
	
	public void listQuestion(OnResultDataListener listener){
		// Also builds its own request, a new ListQuestionReq, so the list is always requested with
		// whatever values a fresh ListQuestionReq holds.
		requestGet("question.listQuestion", new ListQuestionReq(),new ListQuestionResp(),listener);
	}
	
	public void getQuestionFromId(GetQuestionFromIdReq req,OnResultDataListener listener){
		requestGet("question.getQuestionFromId",req,new GetQuestionFromIdResp(),listener);
	}
	
	
	
	
	
	//==============车辆接口=============
	
	//获取车辆列表
	public void listVehicle(ListVehicleReq req,OnResultDataListener listener){
		// The vehicle, driver, contacts, customer, remind and fence sections each map list,
		// get-by-id, add, update and remove calls onto operations under one module prefix.
		requestGet("vehicle.listVehicle",req,new ListVehicleResp(),listener);
	}
	
	//车辆信息
	public void getVehicleFromId(GetVehicleFromIdReq req,OnResultDataListener listener){
		requestGet("vehicle.getVehicleFromId",req,new GetVehicleFromIdResp(),listener);
	}
	
	//添加车辆
	public void addVehicle(AddVehicleReq req,OnResultDataListener listener){
		requestGet("vehicle.addVehicle",req,new BaseResp(),listener);
	}
	
	//编辑车辆
	public void updateVehicle(AddVehicleReq req,OnResultDataListener listener){
		// Reuses AddVehicleReq for editing, so any field added to that type for adding a vehicle
		// is sent by the update operation as well.
		requestGet("vehicle.updateVehicle",req,new BaseResp(),listener);
	}
	
	//删除车辆
	public void removeVehicle(RemoveVehiclesReq req,OnResultDataListener listener){
		// The Java method name is singular, but the operation sent is vehicle.removeVehicles with
		// a RemoveVehiclesReq; searching by operation name needs the plural form.
		requestGet("vehicle.removeVehicles",req,new BaseResp(),listener);
	}
	
	
	
	
	//===========司机==========
	
	public void listDriver(ListDriverReq req,OnResultDataListener listener){
		// Returns ListDriverResp, the same type listDriverByScheduling uses further down.
		requestGet("driver.listDriver",req,new ListDriverResp(),listener);
	}

	
	public void addDriver(AddDriversReq req,OnResultDataListener listener){
		requestGet("driver.addDriver",req,new BaseResp(),listener);
	}
	
	
	public void updateDriver(AddDriversReq req,OnResultDataListener listener){
		// Like updateVehicle, editing a driver reuses the add operation's request type,
		// AddDriversReq.
		requestGet("driver.updateDriver",req,new BaseResp(),listener);
	}
	

	public void getDriverFromId(GetDriverFromIdReq req,OnResultDataListener listener){
		requestGet("driver.getDriverFromId",req,new GetDriverFromIdResp(),listener);
	}

	public void removeDriver(RemoveDriversReq req,OnResultDataListener listener){
		// The operation name is the plural driver.removeDrivers although the method name is
		// singular.
		requestGet("driver.removeDrivers",req,new BaseResp(),listener);
	}
	
	
	//===========通讯录==========
	
	public void listContacts(ListContactsReq req,OnResultDataListener listener){
		requestGet("contacts.listContacts",req,new ListContactsResp(),listener);
	}

	
		public void addContacts(AddContactsReq req,OnResultDataListener listener){
			requestGet("contacts.addContacts",req,new BaseResp(),listener);
		}
		
		public void updateContacts(AddContactsReq req,OnResultDataListener listener){
			// Editing a contact reuses AddContactsReq, the same request type as addContacts.
			requestGet("contacts.updateContacts",req,new BaseResp(),listener);
		}
		
		public void getContactsFromId(GetContactsFromIdReq req,OnResultDataListener listener){
			requestGet("contacts.getContactsFromId",req,new GetContactsFromIdResp(),listener);
		}
		
		public void removeContacts(RemoveContactReq req,OnResultDataListener listener){
			// The operation name is contacts.removeContactss exactly as written; changing its
			// spelling here changes the name ApiClient receives.
			requestGet("contacts.removeContactss",req,new BaseResp(),listener);
		}
	
	
		
		//===========客户==========
		public void listCustomer(ListCustomerReq req,OnResultDataListener listener){
			requestGet("customer.listCustomer",req,new ListCustomerResp(),listener);
		}
	
		
		public void addCustomer(AddCustomerReq req,OnResultDataListener listener){
			requestGet("customer.addCustomer",req,new BaseResp(),listener);
		}
		
		public void updateCustomer(AddCustomerReq req,OnResultDataListener listener){
			requestGet("customer.updateCustomer",req,new BaseResp(),listener);
		}
		
		public void getCustomerFromId(GetCustomerFromIdReq req,OnResultDataListener listener){
			requestGet("customer.getCustomerFromId",req,new GetCustomerFromIdResp(),listener);
		}
		
		public void removeCustomer(RemoveCustomerReq req,OnResultDataListener listener){
			// Sends the plural customer.removeCustomers from a singular method name, matching the
			// other remove methods.
			requestGet("customer.removeCustomers",req,new BaseResp(),listener);
		}
		
		
		
	

			public void listMessage(ListMessageReq req,OnResultDataListener listener){
				requestGet("message.listMessage",req,new ListMessageResp(),listener);
			}
			
			
			public void readMessages(ReadMessageReq req,OnResultDataListener listener,Object ...objects){
				// The extra objects given after the listener are handed to requestGet as the same
				// varargs array; readMessages, getImageConfig, addScheduling and updateScheduling
				// are the only methods that forward such arguments.
				requestGet("message.readMessages",req,new BaseResp(),listener,objects);
			}
			
			
			public void getMessageFromId(GetMessageFromIdReq req,OnResultDataListener listener){
				requestGet("message.getMessageFromId",req,new GetMessageFromIdResp(),listener);
			}
			
			
			
	//===========提醒==========
	
		public void listRemind(ListRemindReq req,OnResultDataListener listener){
			// Reminders follow the same list, get, add, update and remove shape as vehicles and
			// drivers.
			requestGet("remind.listRemind",req,new ListRemindResp(),listener);
		}

		public void getRemindFromId(GetRemindFromIdReq req,OnResultDataListener listener){
			requestGet("remind.getRemindFromId",req,new GetRemindFromIdResp(),listener);
		}
		
		public void addRemind(AddRemindReq req,OnResultDataListener listener){
			requestGet("remind.addRemind",req,new BaseResp(),listener);
		}
		
		
		public void updateRemind(AddRemindReq req,OnResultDataListener listener){
			// Editing a reminder reuses AddRemindReq, the same request type as addRemind.
			requestGet("remind.updateRemind",req,new BaseResp(),listener);
		}
		

		public void removeRemind(RemoveRemindReq req,OnResultDataListener listener){
			// Sends the plural remind.removeReminds.
			requestGet("remind.removeReminds",req,new BaseResp(),listener);
		}
	
		
		public void listRemindType(ListRemindTypeReq req,OnResultDataListener listener){
			// Reminder types come from the remind module itself, unlike expense types, which have
			// their own expenseType module.
			requestGet("remind.listRemindType",req,new ListRemindTypeResp(),listener);
		}
		//消除提醒信息
		public void remindDone(RemindDoneReq req,OnResultDataListener listener){
			// The operation name is remind.done, whose action part does not follow the Java method
			// name, and the reply is read only as a BaseResp.
			requestGet("remind.done",req,new BaseResp(),listener);
		}
		
	//===========报销==========
	
		
		public void listExpense(ListExpenseReq req,OnResultDataListener listener){
			requestGet("expense.listExpense",req,new ListExpenseResp(),listener);
		}
		
		
		public void expenseProfile(ListExpenseReq req,OnResultDataListener listener){
			// Reuses ListExpenseReq, so the profile is requested with the same request fields as
			// the expense list, but the reply is read into ExpenseProfileResp.
			requestGet("expense.expenseProfile",req,new ExpenseProfileResp(),listener);
		}
		
		
		public void listExpenseType(ListExpenseTypeReq req,OnResultDataListener listener){
			// Expense types live under the expenseType module rather than expense, so the prefix
			// differs from the neighbouring expense methods.
			requestGet("expenseType.listExpenseType",req,new ListExpenseTypeResp(),listener);
		}
		
		
		public void getExpenseFromId(GetExpenseFromIdReq req,OnResultDataListener listener){
			requestGet("expense.getExpenseFromId",req,new GetExpenseFromIdResp(),listener);
		}
		
		public void removeExpenses(RemoveExpenseReq req,OnResultDataListener listener){
			requestGet("expense.removeExpenses",req,new BaseResp(),listener);
		}
		
		
		public void getExpenseTypeFromId(GetExpenseTypeFromIdReq req,OnResultDataListener listener){
			requestGet("expenseType.getExpenseTypeFromId",req,new GetExpenseTypeFromIdResp(),listener);
		}
		
		public void removeExpenseTypes(RemoveExpenseTypeReq req,OnResultDataListener listener){
			requestGet("expenseType.removeExpenseTypes",req,new BaseResp(),listener);
		}
		
		
		public void addExpenseType(AddExpenseTypeReq req,OnResultDataListener listener){
			requestGet("expenseType.addExpenseType",req,new BaseResp(),listener);
		}
		
		
		public void addExpense(AddExpenseReq req,OnResultDataListener listener){
			requestGet("expense.addExpense",req,new BaseResp(),listener);
		}
		
		public void updateExpense(AddExpenseReq req,OnResultDataListener listener){
			// Editing an expense reuses AddExpenseReq, the same request type as addExpense.
			requestGet("expense.updateExpense",req,new BaseResp(),listener);
		}
		public void updateExpenseSettlement(UpdateExpenseSettlementReq req,OnResultDataListener listener){
			// Settlement changes go through their own operation and request type instead of the
			// AddExpenseReq that updateExpense sends.
			requestGet("expense.updateExpenseSettlement",req,new BaseResp(),listener);
		}
		
		
		public void getExpenseReport(GetExpenseReportReq req,OnResultDataListener listener){
			// The three report methods share the report module prefix, each with its own request
			// and response type.
			requestGet("report.getExpenseReport",req,new GetExpenseReportResp(),listener);
		}
		public void getSchedulingReport(GetSchedulingReportReq req,OnResultDataListener listener){
			requestGet("report.getSchedulingReport",req,new GetSchedulingReportResp(),listener);
		}
		
		public void getTravelReport(GetTravelReportReq req,OnResultDataListener listener){
			requestGet("report.getTravelReport",req,new GetTravelReportResp(),listener);
		}
		
		
		public void getImageConfig(OnResultDataListener listener,Object ...objects){
			// Takes only the listener and optional extra objects; the request is a fresh BaseReq
			// built here and sent under the operation module prefix.
			requestGet("operation.getImageConfig",new BaseReq(),new GetImageConfigResp(), listener,objects);
		}
		
		
		//------------运单--------------
		
		public void listScheduling(ListSchedulingReq req,OnResultDataListener listener){
			// listSchedulingByDriver and listSchedulingByVehicle below reuse this method's request
			// and response types.
			requestGet("scheduling.listScheduling",req,new ListSchedulingResp(),listener);
		}
		
		public void setGrabing(SetGrabingReq req,OnResultDataListener listener){
			requestGet("scheduling.setGrabing",req,new BaseResp(),listener);
		}
		
		public void updateStatus(UpdateStatusReq req,OnResultDataListener listener){
			requestGet("scheduling.updateStatus",req,new BaseResp(),listener);
		}
		
		public void closeScheduling(CloseSchedulingReq req,OnResultDataListener listener){
			requestGet("scheduling.closeScheduling",req,new BaseResp(),listener);
		}
		
		
		public void getSchedulingFromId(GetSchedulingFromIdReq req,OnResultDataListener listener){
			requestGet("scheduling.getSchedulingFromId",req,new GetSchedulingFromIdResp(),listener);
		}
		
		
		public void listSchedulingByDriver(ListSchedulingReq req,OnResultDataListener listener){
			// Differs from listScheduling only in the operation name, so a field added to
			// ListSchedulingReq is sent by all three scheduling list calls.
			requestGet("scheduling.listSchedulingByDriver",req,new ListSchedulingResp(),listener);
		}
		
		
		public void listSchedulingByVehicle(ListSchedulingReq req,OnResultDataListener listener){
			requestGet("scheduling.listSchedulingByVehicle",req,new ListSchedulingResp(),listener);
		}
		
		
		
		public void listOrderType(ListOrderTypeReq req,OnResultDataListener listener){
			requestGet("orderType.listOrderType",req,new ListOrderTypeResp(),listener);
		}
		
		
		public void listCustomize(ListCustomizeReq req,OnResultDataListener listener){
			requestGet("customize.listCustomize",req,new ListCustomizeResp(),listener);
		}
		
		
		public void listDriverByScheduling(ListDriverBySchedulingReq req,OnResultDataListener listener){
			// Sent under the driver module but read into ListDriverResp, the same type listDriver
			// uses, so a listener can read both results as one type.
			requestGet("driver.listDriverByScheduling",req,new ListDriverResp(),listener);
		}
		
		
		public void listVehicleByScheduling(ListVehicleBySchedulingReq req,OnResultDataListener listener){
			// Likewise read into ListVehicleResp, the type listVehicle uses.
			requestGet("vehicle.listVehicleByScheduling",req,new ListVehicleResp(),listener);
		}
		
		
		public void addScheduling(AddSchedulingReq req,OnResultDataListener listener,Object ...objects){
			// Forwards the optional objects to requestGet; updateScheduling below reuses
			// AddSchedulingReq and forwards its objects the same way.
			requestGet("scheduling.addScheduling",req,new BaseResp(),listener,objects);
		}
		public void updateScheduling(AddSchedulingReq req,OnResultDataListener listener,Object ...objects){
			requestGet("scheduling.updateScheduling",req,new BaseResp(),listener,objects);
		}
		
		public void removeScheduling(RemoveSchedulingReq req,OnResultDataListener listener){
			// Sends the plural scheduling.removeSchedulings.
			requestGet("scheduling.removeSchedulings",req,new BaseResp(),listener);
		}
		
		//-----------历史记录--------------
		
		public void listHistory(ListHistoryReq req,OnResultDataListener listener){
			// The only history call here; it returns a ListHistoryResp.
			requestGet("history.listHistory",req,new ListHistoryResp(),listener);
		}
		
		
		
		//-----------电子围栏--------------
		
		public void listFence(ListFenceReq req,OnResultDataListener listener){
			requestGet("fence.listFence",req,new ListFenceResp(),listener);
		}
	
		
		public void addFence(AddFenceReq req,OnResultDataListener listener){
			requestGet("fence.addFence",req,new BaseResp(),listener);
		}
		
		
		public void updateFence(AddFenceReq req,OnResultDataListener listener){
			// Editing a fence reuses AddFenceReq, the same request type as addFence.
			requestGet("fence.updateFence",req,new BaseResp(),listener);
		}
		

		public void getFenceFromId(GetFenceFromIdReq req,OnResultDataListener listener){
			requestGet("fence.getFenceFromId",req,new GetFenceFromIdResp(),listener);
		}

		public void removeFence(RemoveFenceReq req,OnResultDataListener listener){
			// Sends the plural fence.removeFences.
			requestGet("fence.removeFences",req,new BaseResp(),listener);
		}
	
		
		//-----------电子围栏车辆--------------
		
		
		public void listFenceVehicle(ListFenceVehicleReq req,OnResultDataListener listener){
			// Fence-vehicle links use the fenceVehicle module, while listVehicleInFence below goes
			// to the vehicle module even though it sits in this section.
			requestGet("fenceVehicle.listFenceVehicle",req,new ListFenceVehicleResp(),listener);
		}
		
		
		public void listVehicleInFence(ListVehicleInFenceReq req,OnResultDataListener listener){
			requestGet("vehicle.listVehicleInFence",req,new ListVehicleInFenceResp(),listener);
		}
		
		public void updateVehicles(UpdateVehiclesReq req,OnResultDataListener listener){
			// Sends fenceVehicle.updateVehicles, a different operation from the
			// vehicle.updateVehicle that updateVehicle sends.
			requestGet("fenceVehicle.updateVehicles",req,new BaseResp(),listener);
		}
		
		
		//--------------审批---------------
		
		
		public void listForScheduling(ListApprovalReq req,OnResultDataListener listener){
			// Both approval lists take ListApprovalReq and return ListApprovalResp; only the
			// operation name decides whether scheduling or expense approvals are listed.
			requestGet("approval.listForScheduling",req,new ListApprovalResp(),listener);
		}
		public void listForExpense(ListApprovalReq req,OnResultDataListener listener){
			requestGet("approval.listForExpense",req,new ListApprovalResp(),listener);
		}
	
		public void approvalVeto(ApprovalVetoReq req,OnResultDataListener listener){
			// The Java names approvalVeto and approvalApprove map to the shorter operation names
			// approval.veto and approval.approve.
			requestGet("approval.veto",req,new BaseResp(),listener);
		}
		
		
		public void approvalApprove(ApprovalApproveReq req,OnResultDataListener listener){
			requestGet("approval.approve",req,new BaseResp(),listener);
		}

		public void getApproval(GetApprovalReq req,OnResultDataListener listener){
			requestGet("approval.getApproval",req,new GetApprovalResp(),listener);
		}
		public void getShareToken(GetShareTokenReq req,OnResultDataListener listener){
			// Share tokens come from the monitor module, alongside getAllLngLats and
			// getRangeLngLats.
			requestGet("monitor.getShareToken",req,new GetShareTokenResp(),listener);
		}
		
		
		public void getTravelTrack(GetTravelTrackReq req,OnResultDataListener listener){
			// Sent under the scheduling module but read into GetRangeLngLatsResp, the same type
			// getRangeLngLats uses, so a travel track and a range of points come back in one
			// shape.
			requestGet("scheduling.getTravelTrack",req,new GetRangeLngLatsResp(),listener);
		}
		public void getRangeLngLats(GetRangeLngLatsReq req,OnResultDataListener listener){
			requestGet("monitor.getRangeLngLats",req,new GetRangeLngLatsResp(),listener);
		}
		
		public void batchContacts(BatchContactsReq req,OnResultDataListener listener){
			// The only method that calls requestPost; every other named operation in this class
			// goes through requestGet.
			requestPost("contacts.batchContacts",req,new BaseResp(),listener);
		}
		//下载文件
		public void downFile(DownFileReq req,OnResultDataListener listener){
			// Passes no operation name, only the request and a new DownFileResp, so which file to
			// fetch must be carried by DownFileReq.
			requestDownFile(req,new DownFileResp(),listener);
		}
		
		public void countScheduling(CountSchedulingReq req,OnResultDataListener listener){
			// Scheduling counts come back in CountSchedulingResp rather than the
			// ListSchedulingResp used by the scheduling lists.
			requestGet("scheduling.countScheduling",req,new CountSchedulingResp(),listener);
		}
		
		public void addFeedback(AddFeedbackReq req,OnResultDataListener listener){
			requestGet("feedback.addFeedback",req,new BaseResp(),listener);
		}
		
		public void setOilStatus(SetOilStatusReq req,OnResultDataListener listener){
			// A monitor-module write that, like the other write operations here, reads its reply
			// only as a plain BaseResp.
			requestGet("monitor.setOilStatus",req,new BaseResp(),listener);
		}
		
}
