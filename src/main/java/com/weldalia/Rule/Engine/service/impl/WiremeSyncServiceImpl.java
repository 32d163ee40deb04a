/*
 * Saves incoming transactions and checks each one, on a background thread, against the active
 * rules of table 1, then sends alerts for each passing rule by its trigger type: an email request
 * over HTTP, an SMS through SmsService, or a WebSocket message for the dashboard. saveTransaction
 * copies the request into an entity, saves it, puts it on transactionQueue and starts
 * TransactionListenerThread if none is alive. The thread groups every rule's conditions in order,
 * and processRules marks each rule PASSED or FAILED and queues the transaction once per rule on
 * successQueue or failedQueue. The thread then takes one transaction from the matching queue for
 * each result entry it reports.
 */
package com.weldalia.Rule.Engine.service.impl;

import com.weldalia.Rule.Engine.Scheduler.CacheEvictScheduler;
import com.weldalia.Rule.Engine.dto.requestDto.TransactionRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.DashboardResponse;
import com.weldalia.Rule.Engine.dto.responseDto.EmailResponse;
import com.weldalia.Rule.Engine.dto.responseDto.EmailServiceRequest;
import com.weldalia.Rule.Engine.dto.responseDto.SmsResponse;
import com.weldalia.Rule.Engine.dto.responseDto.TransactionResponseDto;
import com.weldalia.Rule.Engine.logging.CacheLogger;
import com.weldalia.Rule.Engine.model.ColumnList;
import com.weldalia.Rule.Engine.model.Operator;
import com.weldalia.Rule.Engine.model.RuleConfiguration;
import com.weldalia.Rule.Engine.model.TableStructure;
import com.weldalia.Rule.Engine.model.Transaction;
import com.weldalia.Rule.Engine.repository.ColumnRepository;
import com.weldalia.Rule.Engine.repository.OperatorRepository;
import com.weldalia.Rule.Engine.repository.RuleConfigRepository;
import com.weldalia.Rule.Engine.repository.TableRepository;
import com.weldalia.Rule.Engine.repository.WiremeSyncRepository;
import com.weldalia.Rule.Engine.service.SmsService;
import com.weldalia.Rule.Engine.service.WiremeSyncService;
import com.weldalia.Rule.Engine.util.EmailTemplate;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * A singleton Spring bean, so its queues and the response and request fields below are shared by
 * all request threads and the listener thread.
 */
@Service
public class WiremeSyncServiceImpl implements WiremeSyncService {
	private final Logger logger = LoggerFactory.getLogger(WiremeSyncServiceImpl.class);
	private final WiremeSyncRepository wiremeSyncRepository; // Repository for performing database operations related to
																// Transactions
	private final ModelMapper modelMapper; // Mapper for mapping between entity and DTO objects
	private final RuleConfigRepository ruleConfigRepository; // Repository for performing database operations related to rule configurations
	private final OperatorRepository operatorRepository; // Repository for performing database operations related to operators
	private final ColumnRepository columnRepository; // Repository for performing database operations related to columns
	private final TableRepository tableRepository; // Repository for performing database operations related to tables
	private final SimpMessagingTemplate messagingTemplate; // Template for sending WebSocket messages
	private final CacheLogger cacheLogger; // Logger for cache access
	private final SmsService smsService; // Service for sending SMS messages
	private final SimpMessagingTemplate simpMessagingTemplate; // Template for sending WebSocket messages using SimpMessagingTemplate
	/**
	 * Replaced by the listener for each email alert, so it holds the last one built.
	 */
	EmailResponse emailResponse = new EmailResponse(); // Response object for email operations
	SmsResponse smsResponse = new SmsResponse(); // Response object for SMS operations
	/**
	 * One instance reused for every email: the listener sets all six of its fields before each
	 * send, so nothing from an earlier mail carries over.
	 */
	EmailServiceRequest emailServiceRequest = new EmailServiceRequest(); // Request object for email service operations
	EmailTemplate emailTemplate = new EmailTemplate(); // Template for generating email content
	/**
	 * Unbounded, so put never blocks; saveTransaction adds to it and the listener removes with
	 * poll, which returns null at once when it is empty.
	 */
	private final BlockingQueue<Transaction> transactionQueue = new LinkedBlockingQueue<>(); // Queue for holding Transactions
	private final BlockingQueue<Map<Integer, String>> smsTriggerType = new LinkedBlockingQueue<>(); // Queue for holding SMS trigger types
	private final BlockingQueue<Map<Integer, String>> emailTriggerType = new LinkedBlockingQueue<>(); // Queue for holding email trigger types
	private final BlockingQueue<Map<Integer, String>> dashboardTriggerType = new LinkedBlockingQueue<>(); // Queue for holding dashboard trigger types
	/**
	 * processRules adds one reference to the current transaction per PASSED rule; the listener
	 * takes one back per PASSED entry whose rule is in the rule list.
	 */
	private BlockingQueue<Transaction> successQueue = new LinkedBlockingQueue<>(); // Queue for holding successful Transactions
	/**
	 * Same pairing as successQueue but for FAILED rules; the listener takes one per FAILED entry
	 * while the queue is not empty.
	 */
	private BlockingQueue<Transaction> failedQueue = new LinkedBlockingQueue<>(); // Queue for holding failed Transactions
	private final CacheEvictScheduler cacheEvictScheduler; // Scheduler for clearing the cache
	Map<Integer, String> smsResult = new HashMap<>(); // Map for holding SMS results
	Map<Integer, String> emailResult = new HashMap<>(); // Map for holding email results
	Map<Integer, String> dashboardResult = new HashMap<>(); // Map for holding dashboard results
	private final BlockingQueue<DashboardResponse> dashboardResponses = new LinkedBlockingQueue<>(); // Queue for holding dashboard responses
	private final BlockingQueue<SmsResponse> smsResponses = new LinkedBlockingQueue<>(); // Queue for holding SMS responses
	private final BlockingQueue<EmailResponse> emailResponses = new LinkedBlockingQueue<>(); // Queue for holding email responses
	/**
	 * Created and started by saveTransaction inside synchronized(this), and replaced there once
	 * the previous thread has ended.
	 */
	private TransactionListenerThread listenerThread; // Thread for listening for new Transactions
	private String threadResponse = "";
	private final String emailUri; // E-mail service endpoint, from the setting application.email.uri

	/**
	 * Spring injects the collaborators; application.email.uri has no default, so the bean cannot
	 * be created unless that setting exists.
	 */
	public WiremeSyncServiceImpl(WiremeSyncRepository wiremeSyncRepository, ModelMapper modelMapper,
			RuleConfigRepository ruleConfigRepository, OperatorRepository operatorRepository,
			ColumnRepository columnRepository, TableRepository tableRepository, SimpMessagingTemplate messagingTemplate, CacheLogger cacheLogger, SmsService smsService, SimpMessagingTemplate simpMessagingTemplate, CacheEvictScheduler cacheEvictScheduler,
			@Value("${application.email.uri}") String emailUri) {
		this.wiremeSyncRepository = wiremeSyncRepository;
		this.modelMapper = modelMapper;
		this.ruleConfigRepository = ruleConfigRepository;
		this.operatorRepository = operatorRepository;
		this.columnRepository = columnRepository;
		this.tableRepository = tableRepository;
		this.messagingTemplate = messagingTemplate;
		this.cacheLogger = cacheLogger;
        this.smsService = smsService;
		this.simpMessagingTemplate = simpMessagingTemplate;
		this.cacheEvictScheduler = cacheEvictScheduler;
		this.emailUri = emailUri;

		this.successQueue = new LinkedBlockingQueue<>();
		
		new TransactionListenerThread();
	}

	/**
	 * Handles one transaction per pass and never leaves the loop on its own; an exception not
	 * caught below, such as a NumberFormatException from a rule value, a missing table or column,
	 * or a RestClientException from the email call, ends the thread until the next saveTransaction
	 * starts a new one.
	 */
	public class TransactionListenerThread extends Thread {
		@Override
		public void run() {
			
			Map<Integer, String> result;
			while (true) {
				try {
					// poll does not wait, so when the queue is empty this pass does nothing and
					// the loop goes round again at once.
					Transaction transaction = transactionQueue.poll();
					if (transaction != null) {

						// Fetched again for each transaction; it holds only active rules, one
						// configuration per rule ID.
						List<RuleConfiguration> uniqueRules = uniqueRules();

						ObjectMapper objectMapper = new ObjectMapper();
						String json;
						try {
							// The transaction becomes JSON so processRules can read any field by
							// the column name stored with a condition, e.g.
							// jsonNode.get("cardLabel").
							json = getJsonFromTransactionQueue(objectMapper, transaction);
							JsonNode jsonNode;
							jsonNode = objectMapper.readTree(json);

							result = processRules(getOrderedListOfRules(uniqueRules), jsonNode, transaction);
							logger.info("Result: {}", result);
							System.out.println(result);

							for (Map.Entry<Integer, String> entry : result.entrySet()) {
								Integer ruleId = entry.getKey();
								
								
								String ruleResult = entry.getValue();
								if (ruleResult.equalsIgnoreCase("PASSED")) {
									for(RuleConfiguration ruleConfiguration : uniqueRules){
										// Only the entry's own rule takes one transaction from
										// successQueue and sends by its trigger type.
										if (ruleConfiguration.getRule().getId().equals(ruleId) && !successQueue.isEmpty()) {

											// processRules put this transaction here once for each
											// PASSED rule, so each poll normally takes one of
											// those entries.
											Transaction currentTran = successQueue.poll();
			
											// A null trigger type matches none of the three, so
											// this rule sends nothing.
											if ("E-Mail".equals(ruleConfiguration.getRule().getTriggerType())) {
			
												logger.info("Processing Rule which Trigger type: {}",
														ruleConfiguration.getRule().getTriggerType());


												// A new map for each alert, so the map already put
												// on emailTriggerType keeps its own entry.
												emailResult = new HashMap<>();
												emailResult.put(ruleConfiguration.getRule().getId(),
														result.get(ruleConfiguration.getRule().getId()));
												emailTriggerType.put(emailResult);

												emailResponse = new EmailResponse();
												emailResponse.setMid(currentTran.getMerchantId());
												emailResponse.setTid(currentTran.getTerminalId());
												emailResponse.setAmount(currentTran.getAmount());

												System.out.println(emailResponse);

												emailResponses.put(emailResponse);

												// Recipients and subject are the same for every
												// alert; only the body changes from one mail to the
												// next.
												emailServiceRequest.setTo("rule-alerts@mail.example");
												emailServiceRequest.setCc("test@mail.example");
												emailServiceRequest.setBcc("test@mail.example");
												emailServiceRequest.setSubject("Wire-Me-Rule-Engine-TriggerType-Email");

												// With action GREATERTHAN, value 1000, amount 1500,
												// terminal T1 and merchant M1 this gives "Rule
												// [GREATERTHAN , 1000] Applied to current
												// Transaction, Amount of 1500LKR, Terminal ID of T1,
												// Merchant ID of M1."
												String body = "Rule [" + ruleConfiguration.getAction() + " , " + ruleConfiguration.getValue()
												+"] Applied to current Transaction, Amount of " + emailResponse.getAmount() + "LKR" + 
												", Terminal ID of " + emailResponse.getTid() +
												", Merchant ID of " + emailResponse.getMid() + ".";

				
												emailServiceRequest.setBody(body);
												// The body is plain text, as built above.
												emailServiceRequest.setIsHtml(false);
				
												logger.info("E-Mail_Trigger Queue, enqueueing result of Rule ID: {}",
														ruleConfiguration.getRule().getId());
												System.out.println("Email Queue: " + emailTriggerType);

												// A new RestTemplate per email with default
												// settings, so a 4xx or 5xx reply throws instead of
												// reaching the status check below, and that
												// exception ends the listener thread.
												RestTemplate restTemplate = new RestTemplate();

												HttpHeaders httpHeaders = new HttpHeaders();
												httpHeaders.setContentType(MediaType.APPLICATION_JSON);
												HttpEntity<Object> requestEntity = new HttpEntity<Object>(
														emailServiceRequest,
														httpHeaders);

												ResponseEntity<String> responseEntity = restTemplate.postForEntity(emailUri,
														requestEntity,
														String.class);

												HttpStatusCode statusCode = responseEntity.getStatusCode();
												String responseBody = responseEntity.getBody();

												// A reply that did not throw but is not 200, e.g.
												// 201 or 204, is logged as a failed send.
												if (statusCode == HttpStatus.OK) {
													logger.info("Email send successfully : {} and content is : {}",
															emailServiceRequest.getSubject(), responseBody);
												} else {
													logger.error("Email sending fail, subject of : {}",
															emailServiceRequest.getSubject());
												}
				
											}
											
											// Checked apart from E-Mail, but a trigger type holds
											// one value, so at most one of the three blocks runs
											// per rule.
											if ("SMS".equals(ruleConfiguration.getRule().getTriggerType())) {

												logger.info("Processing Rule which Trigger type: {}",
														ruleConfiguration.getRule().getTriggerType());

												smsResult = new HashMap<>();
												smsResult.put(ruleConfiguration.getRule().getId(),
														result.get(ruleConfiguration.getRule().getId()));
												smsTriggerType.put(smsResult);

												smsResponse = new SmsResponse();
												smsResponse.setAmount(currentTran.getAmount());
												smsResponse.setMerchantId(currentTran.getMerchantId());
												smsResponse.setTerminalId(currentTran.getTerminalId());

												smsResponses.put(smsResponse);

												// Same text as the email body, built from the SMS
												// response values.
												String body = "Rule [" + ruleConfiguration.getAction() + " , " + ruleConfiguration.getValue()
												+"] Applied to current Transaction, Amount of " + smsResponse.getAmount() + "LKR" + 
												", Terminal ID of " + smsResponse.getTerminalId() +
												", Merchant ID of " + smsResponse.getMerchantId() + ".";

												// Send an SMS to the specified phone number
												smsService.sendSms("+94700000000", body);

												logger.info("SMS_Trigger Queue, enqueueing result of Rule ID: {}",
														ruleConfiguration.getRule().getId());
												logger.info("SMS data sent : {}, {}, {}", smsResponse.getAmount(),
														smsResponse.getMerchantId(), smsResponse.getTerminalId());
				
											}
											
											// Dashboard alerts go out over WebSocket to
											// /queue/messages; no trigger-type map or response
											// queue entry is made for them.
											if ("Dashboard".equals(ruleConfiguration.getRule().getTriggerType())) {

												logger.info("Processing Rule which Trigger type: {}",
														ruleConfiguration.getRule().getTriggerType());
	
												DashboardResponse dashboardResponse = new DashboardResponse();
												dashboardResponse.setAmount(currentTran.getAmount());
												dashboardResponse.setMerchantId(currentTran.getMerchantId());
												dashboardResponse.setTerminalId(currentTran.getTerminalId());
												dashboardResponse.setRuleId(ruleConfiguration.getRule().getId());
												// Always PASSED here, in the case processRules
												// writes it.
												dashboardResponse.setStatus(ruleResult);
	
												simpMessagingTemplate.convertAndSend("/queue/messages", dashboardResponse);

												logger.info(
														"Dashboard data sent : AMount : {}, MerchantId : {}, TerminalId : {}, RuleId : {}",
														dashboardResponse.getAmount(), dashboardResponse.getMerchantId(),
														dashboardResponse.getTerminalId(), dashboardResponse.getRuleId());
												
												System.out.println("Dashboard data sent" + dashboardResponse);
												
											}

										}
									}
								}

								 // A failed entry takes one failed transaction and reports it
								 // under its rule ID and status.
								 if (ruleResult.equalsIgnoreCase("FAILED") && !failedQueue.isEmpty()) {

									// Unlike PASSED entries, FAILED ones go to the dashboard
									// whatever the rule's trigger type.
									Transaction failedTransaction = failedQueue.poll();

									DashboardResponse dashboardResponse = new DashboardResponse();
									dashboardResponse.setAmount(failedTransaction.getAmount());
									dashboardResponse.setMerchantId(failedTransaction.getMerchantId());
									dashboardResponse.setTerminalId(failedTransaction.getTerminalId());
									dashboardResponse.setRuleId(ruleId);
									dashboardResponse.setStatus(ruleResult);
	
									simpMessagingTemplate.convertAndSend("/queue/messages", dashboardResponse);
								 }
							}

						} catch (NullPointerException e) {
							// A NullPointerException anywhere in this pass is printed and skips
							// the rest of this transaction's result entries; the outer loop
							// carries on with the next transaction.
							e.printStackTrace();
						}
					}
				} catch (JsonProcessingException e) {
					// readTree failures land here; the transaction gets no alerts and the loop
					// continues.
					e.printStackTrace();
				} catch (InterruptedException e) {
					// The transaction gets no further alerts and the loop keeps running.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies only the fields that are set, so a null in the request leaves that entity field at
	 * its default. Numeric text fields go through Integer.valueOf or parseInt, so a value such as
	 * "12a" throws NumberFormatException before anything is saved or queued.
	 */
	@Override
	public TransactionResponseDto saveTransaction(TransactionRequestDto transactionRequestDto) {
		Transaction transaction = new Transaction();
		// All three date fields use this 24-hour pattern; a new formatter per call keeps it local
		// to the request thread.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		if (transactionRequestDto.getOriginId() != null) {
			transaction.setOriginId(transactionRequestDto.getOriginId());
		}
		if (transactionRequestDto.getPaymentMode() != null) {
			transaction.setPaymentMode(transactionRequestDto.getPaymentMode());
		}
		if (transactionRequestDto.getCustMobile() != null) {
			transaction.setCustMobile(transactionRequestDto.getCustMobile());
		}
		if (transactionRequestDto.getTransType() != null) {
			transaction.setTranType(transactionRequestDto.getTransType());
		}
		if (transactionRequestDto.getCardLabel() != null) {
			transaction.setCardLabel(transactionRequestDto.getCardLabel());
		}
		if (transactionRequestDto.getTerminalId() != null) {
			transaction.setTerminalId(transactionRequestDto.getTerminalId());
		}
		if (transactionRequestDto.getTraceNo() != null) {
			transaction.setTraceNo(Integer.valueOf(transactionRequestDto.getTraceNo()));
		}
		if (transactionRequestDto.getInvoiceNo() != null) {
			transaction.setInvoiceNo(Integer.valueOf(transactionRequestDto.getInvoiceNo()));
		}
		if (transactionRequestDto.getAmount() != null) {
			// Parsed as an int, so an amount with decimals or above Integer.MAX_VALUE throws
			// NumberFormatException.
			transaction.setAmount(Integer.parseInt(transactionRequestDto.getAmount()));
		}
		if (transactionRequestDto.getCurrency() != null) {
			transaction.setCurrency(transactionRequestDto.getCurrency());
		}
		if (transactionRequestDto.getBatchNo() != null) {
			transaction.setBatchNo(Integer.valueOf(transactionRequestDto.getBatchNo()));
		}
		if (transactionRequestDto.getPan() != null) {
			transaction.setPan(transactionRequestDto.getPan());
		}
		if (transactionRequestDto.getDateTime() != null) {
			try {
				// A dateTime that fails to parse is only logged; the transaction is still saved,
				// without a dateTime.
				Date parsedDate = dateFormat.parse(transactionRequestDto.getDateTime());
				transaction.setDateTime(parsedDate);
			} catch (ParseException ps) {
				logger.error("Error occurred while parsing date and time. Input value: {}",
						transactionRequestDto.getDateTime(), ps);
				ps.printStackTrace();
			}
		}
		if (transactionRequestDto.getExpDate() != null) {
			transaction.setExpDate(transactionRequestDto.getExpDate());
		}
		if (transactionRequestDto.getNii() != null) {
			transaction.setNii(transactionRequestDto.getNii());
		}
		if (transactionRequestDto.getRrn() != null) {
			transaction.setRrn(transactionRequestDto.getRrn());
		}

		if (transactionRequestDto.getAuthCode() != null) {
			transaction.setAuthCode(transactionRequestDto.getAuthCode());
		}

		if (transactionRequestDto.getSignData() != null) {
			transaction.setSignData(transactionRequestDto.getSignData());
		}
		if (transactionRequestDto.getTipAmount() != null) {
			transaction.setTipAmount(Integer.valueOf(transactionRequestDto.getTipAmount()));
		}
		if (transactionRequestDto.getEntryMode() != null) {
			transaction.setEntryMode(transactionRequestDto.getEntryMode());
		}
		if (transactionRequestDto.getMerchantId() != null) {
			transaction.setMerchantId(transactionRequestDto.getMerchantId());
		}
		if (transactionRequestDto.getRespCode() != null) {
			transaction.setRespCode(transactionRequestDto.getRespCode());
		}
		// A missing createdAt becomes the current time, but one that fails to parse leaves
		// createdAt unset.
		if (transactionRequestDto.getCreatedAt() == null) {
			transaction.setCreatedAt(new Date());
		} else {
			try {
				Date parsedDate = dateFormat.parse(transactionRequestDto.getCreatedAt());
				transaction.setCreatedAt(parsedDate);
			} catch (ParseException ps) {
				logger.error("Error occurred while parsing created date and time. Input value: {}",
						transactionRequestDto.getCreatedAt(), ps);
				ps.printStackTrace();
			}
		}

		if (transactionRequestDto.getUpdatedAt() == null) {
			transaction.setUpdatedAt(new Date());
		} else {
			try {
				Date parsedDate = dateFormat.parse(transactionRequestDto.getUpdatedAt());
				transaction.setUpdatedAt(parsedDate);
			} catch (Exception ps) {
				logger.error("Error occurred while parsing updated date and time. Input value: {}",
						transactionRequestDto.getUpdatedAt(), ps);
				ps.printStackTrace();
			}
		}
		// Saved before it is queued, so a transaction the listener never reaches is still stored.
		wiremeSyncRepository.save(transaction);

		try {
			// The queue is unbounded, so put returns at once; on an interrupt the flag is set
			// again and this transaction, though saved, gets no rule checks.
			transactionQueue.put(transaction);
			logger.info("Transaction added to the shared queue, size: {}", transactionQueue.size());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			logger.error("Error occurred while adding transaction to the queue", e);
		}

		logger.info("Successfully saved transaction : {}", transaction.getId());

		// Start the listener thread if it is not running; one request at a time, so only one starts
		synchronized (this) {
			// A thread that has ended is replaced by a new one, which then picks up any
			// transactions queued in the meantime.
			if (listenerThread == null || !listenerThread.isAlive()) {
				listenerThread = new TransactionListenerThread();
				listenerThread.start();
				logger.info("TransactionListenerThread started.");
			} else {
				logger.info("TransactionListenerThread is already running.");
			}
		}

		// ModelMapper builds the response from the entity, so it carries whatever fields were set
		// above.
		return modelMapper.map(transaction, TransactionResponseDto.class);

	}

	/**
	 * Builds the active rules of table 1, keeping the first configuration seen per rule ID; the
	 * list is cached in cache rule under the single key uniqueRules, so calls through the Spring
	 * proxy get the stored list until it is evicted.
	 */
	@Override
	@Cacheable(value = "rule", key = "'uniqueRules'")
	public List<RuleConfiguration> uniqueRules() {
	    cacheLogger.logCacheAccess("rule", 1);
	    // Table ID 1 is fixed; if that table is absent, get throws NoSuchElementException.
	    List<RuleConfiguration> distinctByTableId = getDistinctRulesByTableId(tableRepository.findById(1).get());
	    List<RuleConfiguration> uniqueRuleList = getUniqueRules(distinctByTableId);
	    
	    List<RuleConfiguration> uniqueRules = new ArrayList<>();
	    for (RuleConfiguration ruleConfiguration : uniqueRuleList) {
	        // Active status belongs to the rule, not the configuration, so each rule is kept or
	        // dropped as a whole.
	        if (ruleConfiguration.getRule().getActiveStatus()) {
	            uniqueRules.add(ruleConfiguration);
	        }
	    }
	    
	    return uniqueRules;
	}


	@Override
	public BlockingQueue<Transaction> getTransactionQueue() {
		return transactionQueue;
	}

	@Override
	public Transaction transactionQueue() throws InterruptedException {
		return transactionQueue.poll();

	}

	private List<RuleConfiguration> getDistinctRulesByTableId(TableStructure tableStructure) {
		return ruleConfigRepository.findDistinctByTableListId(tableStructure.getId());
	}

	/**
	 * Drops configurations without a rule, then keeps the first per rule ID in stream order;
	 * configurations for rule IDs 3, 3, 5 give two entries, for 3 and 5.
	 */
	private List<RuleConfiguration> getUniqueRules(List<RuleConfiguration> distinctByTableId) {
		return distinctByTableId.stream().filter(ruleConfig -> ruleConfig.getRule() != null)
				.filter(distinctByKey(ruleConfig -> ruleConfig.getRule().getId())).collect(Collectors.toList());
	}

	/**
	 * The seen map is made once per call, so each stream gets its own; putIfAbsent returns null
	 * only for the first element with a given key, which is the one kept. A null key makes
	 * ConcurrentHashMap throw NullPointerException.
	 */
	private static <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
		Map<Object, Boolean> seen = new ConcurrentHashMap<>();
		return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
	}

	@Override
	public String getJsonFromTransactionQueue(ObjectMapper objectMapper, Transaction transaction)
			throws InterruptedException, JsonProcessingException {
		// A serialization failure is printed and gives null rather than an exception.
		try {
			// Convert the Transaction object to a JSON string
			return objectMapper.writeValueAsString(transaction);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<List<RuleConfiguration>> getOrderedListOfRules(List<RuleConfiguration> uniqueRules) {
		// One inner list per rule, holding all its configurations ordered by ruleConfigOrder, so
		// condition i lines up with operator i - 1 in processRules. Rules with no configurations
		// are left out, so each inner list has at least one element and get(0) is always valid.
		List<List<RuleConfiguration>> ruleProfile = new ArrayList<>();
		for (RuleConfiguration rc : uniqueRules) {
			List<RuleConfiguration> theRule = ruleConfigRepository.findAllByRuleOrderByRuleConfigOrder(rc.getRule());
			if (theRule != null && !theRule.isEmpty()) {
				ruleProfile.add(theRule);
			}
		}
		return ruleProfile;
	}

	/**
	 * For each rule, tests every condition against the transaction, combines the outcomes with the
	 * rule's operators, records PASSED or FAILED under the rule ID and queues the transaction on
	 * successQueue or failedQueue to match.
	 */
	@Override
	public Map<Integer, String> processRules(List<List<RuleConfiguration>> ruleProfile, JsonNode jsonNode,
			Transaction transaction) throws InterruptedException {
		Map<Integer, String> result = new HashMap<>();
		

		for (List<RuleConfiguration> theRule : ruleProfile) {
			logger.info("Loaded Rule-------" + theRule.get(0).getRule().getId());

			// Operators come in repository order, and that order decides which condition each one
			// joins.
			List<Operator> allByRule = operatorRepository.findAllByRule(theRule.get(0).getRule());

			boolean passedRuleCriteriasResult = false;// check and between every rule profile
			// Each condition adds one entry, true when it matched, in the condition order.
			List<Boolean> passedRuleCriterias = new ArrayList<>(); // to check each individual rules inside a profile.

			for (int index = 0; index < theRule.size(); index++) {
				RuleConfiguration rc = theRule.get(index);
				logger.info(
						"RuleConfig Id: {}, RuleConfig action: {}, RuleConfig columnLis: {}, RuleConfig tableList: {}, RuleConfig order: {}",
						rc.getId(), rc.getAction(), rc.getColumnList(), rc.getTableList(), rc.getRuleConfigOrder());

				// An unknown column ID makes column.get() below throw NoSuchElementException,
				// which this method does not catch.
				Optional<ColumnList> column = columnRepository.findById(rc.getColumnList());
				// The checks below can set matched but none clears it, so a condition matches when
				// any branch that applies to it matches.
				boolean matched = false;

				// Card label and payment mode compare the value case-sensitively, while Number and
				// Text use equalsIgnoreCase.
				if (column.get().getDataType().getType().equalsIgnoreCase("card_label")
						&& column.get().getColumnName().equalsIgnoreCase("cardLabel") && rc.getAction().equalsIgnoreCase("EQUAL")) {

					JsonNode cardLabel = jsonNode.get("cardLabel");
					if (cardLabel != null && cardLabel.asText().equals(rc.getValue())) {
						logger.info("{}: Rule Applied", theRule.get(0).getRule().getId());
						matched = true;
					}
				}

				// Amount reads the entity, not the JSON: amount 1500 with GREATERTHAN 1000
				// matches. A rule value that is not a long throws NumberFormatException once the
				// amount is non-null.
				if (column.get().getDataType().getType().equalsIgnoreCase("amount")
						&& column.get().getColumnName().equalsIgnoreCase("amount")) {

					if (rc.getAction().equalsIgnoreCase("GREATERTHAN") && transaction != null
							&& transaction.getAmount() != null
							&& transaction.getAmount() > Long.parseLong(rc.getValue())) {
						logger.info("{} : Rule Applied", theRule.get(0).getRule().getId());
						matched = true;
					}
					if (rc.getAction().equalsIgnoreCase("LESSTHAN") && transaction != null
							&& transaction.getAmount() != null
							&& transaction.getAmount() < Long.parseLong(rc.getValue())) {
						logger.info("{} : Rule Applied", theRule.get(0).getRule().getId());
						matched = true;
					}
					// With a long on the right, == compares the numbers, not object references.
					if (rc.getAction().equalsIgnoreCase("EQUAL") && transaction != null
							&& transaction.getAmount() != null
							&& transaction.getAmount() == Long.parseLong(rc.getValue())) {
						logger.info("{} : Rule Applied", theRule.get(0).getRule().getId());
						matched = true;
					}

				}

				// EQUAL compares text, so "100" and "0100" differ; GREATERTHAN and LESSTHAN parse
				// both sides as long, e.g. field 150 with GREATERTHAN 100 matches. isNumeric
				// guards only the field; a non-numeric rule value still throws.
				if (column.get().getDataType().getType().equalsIgnoreCase("Number")) {
					if (rc.getAction().equalsIgnoreCase("EQUAL")) {
						JsonNode currentColumn = jsonNode.get(column.get().getColumnName());
						if (currentColumn != null && currentColumn.asText().equalsIgnoreCase(rc.getValue())) {
							logger.info("{} : Rule Applied", theRule.get(0).getRule().getId());
							matched = true;
						}
					}
					if (rc.getAction().equalsIgnoreCase("GREATERTHAN")) {
						JsonNode currentColumn = jsonNode.get(column.get().getColumnName());
						if (currentColumn != null && isNumeric(currentColumn.asText())
								&& Long.parseLong(currentColumn.asText()) > Long.parseLong(rc.getValue())) {
							logger.info("{} : Rule Applied", theRule.get(0).getRule().getId());
							matched = true;
						}
					}
					if (rc.getAction().equalsIgnoreCase("LESSTHAN")) {
						JsonNode currentColumn = jsonNode.get(column.get().getColumnName());
						if (currentColumn != null && isNumeric(currentColumn.asText())
								&& Long.parseLong(currentColumn.asText()) < Long.parseLong(rc.getValue())) {
							logger.info("{} : Rule Applied", theRule.get(0).getRule().getId());
							matched = true;
						}
					}
				}
				
				// Text supports EQUAL only; a field absent from the JSON never matches.
				if (column.get().getDataType().getType().equalsIgnoreCase("Text") && rc.getAction().equalsIgnoreCase("EQUAL")) {
						JsonNode textColumn = jsonNode.get(column.get().getColumnName());
						if (textColumn != null && textColumn.asText().equalsIgnoreCase(rc.getValue())) {
							logger.info("{} : Rule Applied", theRule.get(0).getRule().getId());
							matched = true;
						}
				}

				if (column.get().getDataType().getType().equalsIgnoreCase("PaymentMethod")
						&& column.get().getColumnName().equalsIgnoreCase("paymentMode")
						&& rc.getAction().equalsIgnoreCase("EQUAL")) {

					JsonNode paymentMode = jsonNode.get("paymentMode");
					if (paymentMode != null && paymentMode.asText().equals(rc.getValue())) {
						logger.info("{} : Rule Applied", theRule.get(0).getRule().getId());
						matched = true;
					}
				}

				passedRuleCriterias.add(matched);
			}

			// Operator index joins entry index + 1 to the result so far, left to right from the
			// first entry: with entries [true, false, true] and operators OR, AND, the outcome is
			// (true || false) && true = true. A rule needs one condition more than operators, or
			// get throws IndexOutOfBoundsException.
			if (allByRule != null && allByRule.size() > 0 && passedRuleCriterias.size() > 0) {
				// Starts from the first condition; conditions beyond the operator count plus one
				// are never read, so four conditions with two operators ignore the fourth.
				passedRuleCriteriasResult = passedRuleCriterias.get(0);
				for (int index = 0; index < allByRule.size(); index++) {
					Operator op = allByRule.get(index);

					// An operator string other than AND or OR exactly, case included, leaves the
					// running result unchanged.
					if (op.getOperator().equals("AND")) {
						passedRuleCriteriasResult = passedRuleCriteriasResult
								&& passedRuleCriterias.get(index + 1);
					}

					if (op.getOperator().equals("OR")) {
						passedRuleCriteriasResult = passedRuleCriteriasResult
								|| passedRuleCriterias.get(index + 1);
					}
				}

				if (passedRuleCriteriasResult) {

					logger.info("RULE PASSED");
					result.put(theRule.get(0).getRule().getId(), "PASSED");
					try {

						// put throws NullPointerException for a null transaction, caught below;
						// the queue is unbounded, so it does not block.
						successQueue.put(transaction);

						logger.info("Success Queue filled with transaction ID: {}", transaction.getId());

					} catch (NullPointerException e) {
						e.printStackTrace();
					}

				} else {

					logger.info("RULE FAILED");
					result.put(theRule.get(0).getRule().getId(), "FAILED");

					try {

						failedQueue.put(transaction);

						logger.info("Failed Queue filled with transaction ID: {}", transaction.getId());

					} catch (NullPointerException e) {
						e.printStackTrace();
					}

				}
			} else {

				// With no operators the rule passes if any condition matched, e.g. [false, true]
				// gives PASSED.
				if (passedRuleCriterias.contains(true)) {

					logger.info("RULE PASSED");
					result.put(theRule.get(0).getRule().getId(), "PASSED");

					try {

						successQueue.put(transaction);

						logger.info("Success Queue filled with transaction ID: {}", transaction.getId());

					} catch (NullPointerException e) {
						e.printStackTrace();
					}

				} else {

					logger.info("RULE FAILED");
					result.put(theRule.get(0).getRule().getId(), "FAILED");
					try {

						failedQueue.put(transaction);

						logger.info("Failed Queue filled with transaction ID: {}", transaction.getId());

					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Holds one entry per rule in the profile; an empty profile gives an empty map.
		return result;

	}

	/**
	 * True only for text Long.parseLong accepts: "-42" and "+7" pass, while "", "1.5" and values
	 * past the long range fail.
	 */
	private boolean isNumeric(String string) {
		if (string == null) {
			return false;
		}
		try {
			Long.parseLong(string);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

}
